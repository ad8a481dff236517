/*
 * Stand-in for a Firebase Realtime Database snapshot (see FirebaseDatabase.java): one node of the JSON file.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    /**
     * The node's value: a primitive as its text, a list or object as itself, null when absent.
     */
    public Object getValue() {
        if (node == null || node.isJsonNull()) {
            return null;
        }
        return node.isJsonPrimitive() ? node.getAsString() : node;
    }

    /**
     * The children in order: a list's elements or an object's members.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node != null && node.isJsonArray()) {
            for (JsonElement child : node.getAsJsonArray()) {
                children.add(new DataSnapshot(child));
            }
        } else if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(child.getValue()));
            }
        }
        return children;
    }

    /**
     * The child under key, with a null value when there is none.
     */
    public DataSnapshot child(String key) {
        return new DataSnapshot(node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null);
    }
}
