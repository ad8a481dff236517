/*
 * Stand-in for the Firebase Realtime Database value listener (see e.java).
 */
package com.google.firebase.database;

public interface i {

    void a(a_2 snapshot);

    void a(b_2 error);
}
