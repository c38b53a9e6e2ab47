// Stand-in for Firebase Realtime Database (com.google.firebase.database.Query): reads a path of
// the in-process store once, children ordered by key or by a child's numeric value, optionally the
// last n; the listener is called on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {

    final List<String> mPath;
    private final String mOrderByChild;
    private final int mLimitToLast;

    Query(List<String> path, String orderByChild, int limitToLast) {
        mPath = path;
        mOrderByChild = orderByChild;
        mLimitToLast = limitToLast;
    }

    public Query orderByChild(String child) {
        return new Query(mPath, child, mLimitToLast);
    }

    /**
     * A limit below one is accepted here, unlike the SDK, which throws: zero yields no children
     * and a negative value no limit.
     */
    public Query limitToLast(int limit) {
        return new Query(mPath, mOrderByChild, limit);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Object value = FirebaseDatabase.read(mPath);
        String key = mPath.isEmpty() ? null : mPath.get(mPath.size() - 1);
        final DataSnapshot snapshot = new DataSnapshot(key, value, orderedChildren(value));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    /** Children of value by key, or by the numeric value of mOrderByChild (those without one first). */
    private List<DataSnapshot> orderedChildren(Object value) {
        List<DataSnapshot> children = new ArrayList<>();
        if (!(value instanceof Map))
            return children;
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
            children.add(new DataSnapshot((String) entry.getKey(), entry.getValue(), null));
        if (mOrderByChild != null) {
            Collections.sort(children, new Comparator<DataSnapshot>() {
                @Override
                public int compare(DataSnapshot a, DataSnapshot b) {
                    Object va = a.child(mOrderByChild).getValue();
                    Object vb = b.child(mOrderByChild).getValue();
                    // Strings and booleans sort with missing values here, ahead of numbers; the
                    // SDK orders null, then booleans, numbers, strings and maps.
                    boolean na = va instanceof Number, nb = vb instanceof Number;
                    if (na && nb) {
                        int byValue = Double.compare(((Number) va).doubleValue(), ((Number) vb).doubleValue());
                        if (byValue != 0)
                            return byValue;
                    } else if (na != nb) {
                        return na ? 1 : -1;
                    }
                    return a.getKey().compareTo(b.getKey());
                }
            });
        }
        if (mLimitToLast >= 0 && children.size() > mLimitToLast)
            children = new ArrayList<>(children.subList(children.size() - mLimitToLast, children.size()));
        return children;
    }
}
