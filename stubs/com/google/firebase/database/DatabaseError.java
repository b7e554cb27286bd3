// Stand-in for com.google.firebase.database.DatabaseError (firebase-database is not served). The in-memory
// FirebaseTree refuses no read, so no listener is ever cancelled with one.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public RuntimeException toException() {
        return new RuntimeException(message);
    }
}
