// Stand-in for Firebase Realtime Database (com.google.firebase.database.DataSnapshot): an
// immutable copy of a node of the in-process store; children in the order the query asked for.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String mKey;
    private final Object mValue;
    private final List<DataSnapshot> mChildren;

    /** children null means: the value's children in key order. */
    DataSnapshot(String key, Object value, List<DataSnapshot> children) {
        mKey = key;
        mValue = value;
        if (children == null) {
            children = new ArrayList<>();
            if (value instanceof Map)
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                    children.add(new DataSnapshot((String) entry.getKey(), entry.getValue(), null));
        }
        mChildren = children;
    }

    public String getKey() {
        return mKey;
    }

    public Iterable<DataSnapshot> getChildren() {
        return new ArrayList<>(mChildren);
    }

    public DataSnapshot child(String path) {
        Object value = mValue;
        String key = mKey;
        for (String segment : FirebaseDatabase.split(path)) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(segment) : null;
            key = segment;
        }
        return new DataSnapshot(key, value, null);
    }

    /** A Map<String, Object> (a fresh copy) for a node with children, else the String, Boolean, Long or Double; null when absent. */
    public Object getValue() {
        return copy(mValue);
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map))
            return value;
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
            map.put((String) entry.getKey(), copy(entry.getValue()));
        return map;
    }
}
