/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database): the whole database is one JSON file, named by the system property
 * "firebase.database.file" and by default stubs/database.json.
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    public static FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * A reference to the node at the slash-separated path.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
