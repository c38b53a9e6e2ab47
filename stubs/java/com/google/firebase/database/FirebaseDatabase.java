// Stand-in for Firebase Realtime Database (com.google.firebase.database.FirebaseDatabase): an
// in-process store, a static tree of maps (children sorted by key) whose leaves are String,
// Boolean, Long or Double, shared by every reference of the process.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final Map<String, Object> sRoot = new TreeMap<>();
    private static FirebaseDatabase sInstance;

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null)
            sInstance = new FirebaseDatabase();
        return sInstance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(split(path));
    }

    static List<String> split(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/"))
            if (!segment.isEmpty())
                segments.add(segment);
        return segments;
    }

    /** Puts a copy of value (a Map, a String, a Boolean or a Number; null removes) at path. */
    @SuppressWarnings("unchecked")
    static synchronized void write(List<String> path, Object value) {
        Object stored = toStored(value);
        if (path.isEmpty()) {
            sRoot.clear();
            if (stored instanceof Map)
                sRoot.putAll((Map<String, Object>) stored);
            return;
        }
        Map<String, Object> node = sRoot;
        for (String segment : path.subList(0, path.size() - 1)) {
            Object child = node.get(segment);
            if (!(child instanceof Map)) {
                child = new TreeMap<String, Object>();
                node.put(segment, child);
            }
            node = (Map<String, Object>) child;
        }
        String last = path.get(path.size() - 1);
        if (stored == null)
            node.remove(last);
        else
            node.put(last, stored);
    }

    /** A copy of the value at path, or null when there is none. */
    @SuppressWarnings("unchecked")
    static synchronized Object read(List<String> path) {
        Object node = sRoot;
        for (String segment : path) {
            if (!(node instanceof Map))
                return null;
            node = ((Map<String, Object>) node).get(segment);
        }
        return toStored(node);
    }

    /** Deep copy with numbers kept as Long when whole, else Double; an empty map is no value. */
    private static Object toStored(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toStored(entry.getValue());
                if (child != null)
                    copy.put(String.valueOf(entry.getKey()), child);
            }
            return copy.isEmpty() ? null : copy;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0E18)
                return ((Number) value).longValue();
            return d;
        }
        if (value == null || value instanceof String || value instanceof Boolean)
            return value;
        throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
    }
}
