/*
 * Stand-in for the Firebase Realtime Database client, which is not served here and whose server
 * can't be had. The database is one JSON document, shaped as a Realtime Database export, read from
 * the URL (file: or http:) in the system property "firebase.database.url".
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        // Any path is taken unchecked, while the real client rejects paths that hold '.', '#',
        // '$', '[' or ']'.
        return new DatabaseReference(path);
    }
}
