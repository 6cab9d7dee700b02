/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the node at one key of
 * the JSON document. Children come in document order; a leaf's value is its JSON value, and a
 * missing node's value is null.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value == JSONObject.NULL ? null : value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        // A node with children gives its JSONObject here, where the real client gives a Map, and
        // numbers keep the JSON parser's types.
        return value;
    }

    /** The node at a path below this one; a path of several segments walks down. */
    public DataSnapshot child(String path) {
        DataSnapshot node = this;
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                Object next = node.value instanceof JSONObject ? ((JSONObject) node.value).opt(segment) : null;
                node = new DataSnapshot(segment, next);
            }
        }
        return node;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            Iterator<String> keys = ((JSONObject) value).keys();
            while (keys.hasNext()) {
                children.add(child(keys.next()));
            }
        }
        return children;
    }
}
