/*
 * Stand-in for a Firebase Realtime Database snapshot (see e.java): one node of the JSON file.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class a_2 {

    private final JsonElement node;

    a_2(JsonElement node) {
        this.node = node;
    }

    /**
     * The node's value: a primitive as its text, a list or object as itself, null when absent.
     */
    public Object a() {
        if (node == null || node.isJsonNull()) {
            return null;
        }
        return node.isJsonPrimitive() ? node.getAsString() : node;
    }

    /**
     * The children in order: a list's elements or an object's members.
     */
    public Iterable<a_2> d() {
        List<a_2> children = new ArrayList<>();
        if (node != null && node.isJsonArray()) {
            for (JsonElement child : node.getAsJsonArray()) {
                children.add(new a_2(child));
            }
        } else if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
                children.add(new a_2(child.getValue()));
            }
        }
        return children;
    }

    /**
     * The child under key, with a null value when there is none.
     */
    public a_2 a(String key) {
        return new a_2(node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null);
    }
}
