/*
 * Stand-in for a Firebase Realtime Database error (see e.java): the JSON file could not be read.
 */
package com.google.firebase.database;

public class b_2 {
}
