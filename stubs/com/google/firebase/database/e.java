/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database, under the
 * shrunk names the app calls): the whole database is one JSON file, named by the system property
 * "firebase.database.file" and by default stubs/database.json.
 */
package com.google.firebase.database;

public class e {

    private static e instance;

    public static e a() {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    /**
     * A reference to the node at the slash-separated path.
     */
    public d a(String path) {
        return new d(path);
    }
}
