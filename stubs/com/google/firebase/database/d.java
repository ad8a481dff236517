/*
 * Stand-in for a Firebase Realtime Database reference (see e.java): reads the JSON file anew and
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

public class d {

    private final String path;

    d(String path) {
        this.path = path;
    }

    public void a(final i listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonElement node;
                try (Reader reader = new FileReader(System.getProperty("firebase.database.file", "stubs/database.json"))) {
                    node = JsonParser.parseReader(reader);
                } catch (IOException | JsonParseException exception) {
                    listener.a(new b_2());
                    return;
                }
                a_2 snapshot = new a_2(node);
                for (String key : path.split("/")) {
                    snapshot = snapshot.a(key);
                }
                listener.a(snapshot);
            }
        });
    }
}
