// Stand-in for com.google.firebase.database.DataSnapshot (firebase-database is not served): an unchanging
// copy of the data at one location of the in-memory FirebaseTree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** path may hold several segments separated by '/'; a missing child gives a snapshot that does not exist. */
    public DataSnapshot child(String path) {
        String childKey = key;
        Object childValue = value;
        for (String segment : FirebaseTree.split(path)) {
            childKey = segment;
            childValue = childValue instanceof Map ? ((Map<?, ?>) childValue).get(segment) : null;
        }
        return new DataSnapshot(childKey, childValue);
    }

    public boolean exists() {
        return value != null;
    }

    /** Map<String, Object> for a node, else String, Long, Double, Boolean; null if there is no data. */
    public Object getValue() {
        return FirebaseTree.copy(value);
    }

    public String getKey() {
        return key;
    }

    /** The children in order: key order, or the query's order. */
    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public boolean hasChildren() {
        return getChildrenCount() > 0;
    }
}
