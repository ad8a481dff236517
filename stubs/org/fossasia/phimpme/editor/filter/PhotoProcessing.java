/*
 * Stand-in for the PhotoProcessing native image library (org.fossasia.phimpme.editor.filter),
 * written for this project. The native code lives in stubs/NativeImageProcessor.c; the app
 * loads libNativeImageProcessor itself before calling this class.
 */
package org.fossasia.phimpme.editor.filter;

import android.graphics.Bitmap;

public class PhotoProcessing {

    private PhotoProcessing() {
    }

    /**
     * Applies an effect to a copy of the bitmap and returns the copy; the input is not changed.
     *
     * @param bitmap source picture
     * @param effect effect number (201..223); unknown numbers leave the pixels unchanged
     * @param value strength 0..100, blending original (0) to full effect (100)
     */
    public static Bitmap processImage(Bitmap bitmap, int effect, int value) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        applyEffect(pixels, width, height, effect, value);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static native void applyEffect(int[] pixels, int width, int height, int effect, int value);
}
