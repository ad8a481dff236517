/*
 * Stand-in for a Firebase Realtime Database reference (see FirebaseDatabase.java): reads the JSON file anew and
 * hands the node at its path to the listener on the main looper.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonElement node;
                try (Reader reader = new FileReader(System.getProperty("firebase.database.file", "stubs/database.json"))) {
                    node = JsonParser.parseReader(reader);
                } catch (IOException | JsonParseException exception) {
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                DataSnapshot snapshot = new DataSnapshot(node);
                for (String key : path.split("/")) {
                    snapshot = snapshot.child(key);
                }
                listener.onDataChange(snapshot);
            }
        });
    }
}
