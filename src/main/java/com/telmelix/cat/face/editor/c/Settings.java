/*
 * Creates an a_2 instance in its store field on construction.
 */
package com.telmelix.cat.face.editor.c;

public class Settings {
    com.b.a.a.a_2 store = new com.b.a.a.a_2();

    public Settings() {
    }
}
