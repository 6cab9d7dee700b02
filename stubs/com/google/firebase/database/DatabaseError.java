/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): why the document could
 * not be read or parsed.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final Exception cause;

    DatabaseError(Exception cause) {
        this.cause = cause;
    }

    public Exception toException() {
        // This stub returns the raw cause, where the real client wraps the error in a
        // DatabaseException.
        return cause;
    }
}
