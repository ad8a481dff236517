/*
 * Checks that VignetteFilter.apply puts its result in a separate bitmap on a flat 100 x 60 colour.
 * It checks that the input is left untouched, that every pixel within 30 of the centre is kept,
 * and that all four corners are darkened.
 */
package com.telmelix.cat.face.editor;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.telmelix.cat.face.editor.e.VignetteFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VignetteFilterTest {

    @Test
    public void keepsInsideRadiusDarkensCornersAndLeavesInput() {
        int color = Color.rgb(120, 130, 140);
        // 100 x 60: radius 30 around (50, 30).
        Bitmap input = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        input.eraseColor(color);
        Bitmap output = new VignetteFilter().apply(input);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 60; y++) {
                // Every input pixel is compared, so an apply that writes into its input fails
                // here.
                assertEquals(color, input.getPixel(x, y));
                if (Math.hypot(50 - x, 30 - y) <= 30) {
                    assertEquals(color, output.getPixel(x, y));
                }
            }
        }
        for (int[] c : new int[][] {{0, 0}, {99, 0}, {0, 59}, {99, 59}}) {
            int pixel = output.getPixel(c[0], c[1]);
            // The corners lie 56.9 to 58.3 from the centre; each channel must fall strictly below
            // its input value.
            assertTrue(Color.red(pixel) < 120 && Color.green(pixel) < 130 && Color.blue(pixel) < 140);
        }
    }
}
