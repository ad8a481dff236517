/*
 * Holds a single private default level of 7, which this class never reads.
 */
package com.telmelix.cat.face.editor.c;

public class Config {
    private int defaultLevel = 7;

    public Config () {
    }
}
