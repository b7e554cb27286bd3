// Stand-in for com.google.firebase.database.DatabaseReference (firebase-database is not served): a path
// in the in-memory FirebaseTree that reads and writes it.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }

    DatabaseReference(List<String> path) {
        super(path, null, false, null, 0);
    }

    /** path may hold several segments separated by '/'. */
    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        childPath.addAll(FirebaseTree.split(path));
        return new DatabaseReference(childPath);
    }

    /** A child under a new unique key; keys made later sort after it. */
    public DatabaseReference push() {
        return child(FirebaseTree.pushKey());
    }

    /** The last segment of the path; null for the root. */
    public String getKey() {
        return key();
    }

    public void setValue(Object value) {
        FirebaseTree.set(String.join("/", path), value);
    }

    /** Writes, then calls listener on the main thread after the change events the write caused. */
    public void setValue(Object value, final CompletionListener listener) {
        setValue(value);
        FirebaseTree.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null, DatabaseReference.this);
            }
        });
    }
}
