/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a reference to the node
 * at a path of the JSON document. Attaching a listener reads the document; the listener is called on
 * the main thread after the attaching call returns. A value listener stays in "attached" until it is
 * removed; with no server there are no later changes to send.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Each attached value listener with the path it listens to. */
    static final List<Object[]> attached = new ArrayList<>();

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        attached.add(new Object[]{path, listener});
        addListenerForSingleValueEvent(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        for (int i = attached.size() - 1; i >= 0; i--) {
            if (attached.get(i)[0].equals(path) && attached.get(i)[1] == listener) {
                attached.remove(i);
            }
        }
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Runnable call;
        try {
            // The whole document is read again, on the calling thread, before this returns, where
            // the real client fetches in the background. Only the callback is deferred to the main
            // thread.
            final DataSnapshot snapshot = read();
            call = new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(snapshot);
                }
            };
        } catch (final Exception e) {
            call = new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(new DatabaseError(e));
                }
            };
        }
        new Handler(Looper.getMainLooper()).post(call);
    }

    private DataSnapshot read() throws Exception {
        String text;
        try (InputStream in = new URL(System.getProperty("firebase.database.url")).openStream()) {
            text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        Object document = new JSONTokener(text).nextValue();
        if (!(document instanceof JSONObject)) {
            throw new Exception("The database document is not a JSON object");
        }
        return new DataSnapshot(null, document).child(path);
    }
}
