// Stand-in for com.google.firebase.database.Query (firebase-database is not served): a location of the
// in-memory FirebaseTree with an optional order, equalTo filter and limit.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final List<String> path;
    final List<String> orderByChild;
    final boolean hasEqualTo;
    final Object equalTo;
    final int limitToLast;

    Query(List<String> path, List<String> orderByChild, boolean hasEqualTo, Object equalTo, int limitToLast) {
        this.path = path;
        this.orderByChild = orderByChild;
        this.hasEqualTo = hasEqualTo;
        this.equalTo = equalTo;
        this.limitToLast = limitToLast;
    }

    /** Orders the children by the value at path under each of them. */
    public Query orderByChild(String path) {
        return new Query(this.path, FirebaseTree.split(path), hasEqualTo, equalTo, limitToLast);
    }

    public Query equalTo(String value) {
        return new Query(path, orderByChild, true, value, limitToLast);
    }

    public Query equalTo(boolean value) {
        return new Query(path, orderByChild, true, value, limitToLast);
    }

    /** Keeps the last limit children in the query's order. */
    public Query limitToLast(int limit) {
        return new Query(path, orderByChild, hasEqualTo, equalTo, limit);
    }

    /** Called on the main thread now with the current data, and again after every change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseTree.addListener(this, listener, null, false);
        return listener;
    }

    /** Called once on the main thread with the current data. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseTree.addListener(this, listener, null, true);
    }

    /** onChildAdded for each child there now, then added, changed and removed children as they come. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseTree.addListener(this, null, listener, false);
        return listener;
    }

    /** Stops the value listener added to this location; events not yet delivered are dropped. */
    public void removeEventListener(ValueEventListener listener) {
        FirebaseTree.removeListener(this, listener);
    }

    /** Stops the child listener added to this location; events not yet delivered are dropped. */
    public void removeEventListener(ChildEventListener listener) {
        FirebaseTree.removeListener(this, listener);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }
}
