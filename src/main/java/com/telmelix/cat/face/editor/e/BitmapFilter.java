/*
 * Single-method contract: apply takes a bitmap and returns a filtered one.
 */
package com.telmelix.cat.face.editor.e;

import android.graphics.Bitmap;

public interface BitmapFilter {

    public Bitmap apply(Bitmap bitmap);
}
