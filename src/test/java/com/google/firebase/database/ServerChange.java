/*
 * Imitates a push from the server: for each value listener recorded in DatabaseReference.attached,
 * it reads the node at the recorded path again and hands that listener the fresh snapshot. It
 * loops over a copy, so reads that change the recorded list do not disturb the loop.
 */
package com.google.firebase.database;

import java.util.ArrayList;

/** Plays the database server in tests: each attached value listener gets its node read again. */
public class ServerChange {
    public static void send() {
        for (Object[] listener : new ArrayList<>(DatabaseReference.attached)) {
            new DatabaseReference((String) listener[0]).addListenerForSingleValueEvent((ValueEventListener) listener[1]);
        }
    }
}
