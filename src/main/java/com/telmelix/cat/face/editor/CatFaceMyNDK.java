package com.telmelix.cat.face.editor;

/**
 * The package names the splash accepts, held in the native library CatFaceMyNDK
 * (src/main/c/CatFaceMyNDK.c).
 */
public class CatFaceMyNDK {

    static {
        System.loadLibrary("CatFaceMyNDK");
    }

    public native String[] getPackages();
}
