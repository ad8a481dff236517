/*
 * Stand-in for a Firebase Realtime Database error (see FirebaseDatabase.java): the JSON file could not be read.
 */
package com.google.firebase.database;

public class DatabaseError {
}
