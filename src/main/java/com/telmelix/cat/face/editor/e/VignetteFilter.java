/*
 * Darkens the pixels of a bitmap that lie outside a circle centred on the image. It returns a new
 * bitmap and leaves the input unchanged. apply sets the radius and softness fields before its
 * loop, and falloff reads them, so falloff depends on apply running first.
 */
package com.telmelix.cat.face.editor.e;

import android.graphics.Bitmap;
import android.graphics.Color;

public class VignetteFilter extends AbstractFilter{

    private int radius;
    private double softness;

    public VignetteFilter() {
    }

    private double falloff(double d) {
        return 1.0 - (Math.pow((d - this.radius) / this.softness, 2.0));
    }

    private int clamp(double channel) {
        if (channel > 255.0) return 255;
        else if (channel < 0.0) return 0;
        else return (int)channel;

    }

    @Override
    public Bitmap apply(Bitmap inputBitmap) {
        int width = inputBitmap.getWidth();
        int height = inputBitmap.getHeight();
        // The radius is half the shorter side using integer division, so a 300×201 image gets
        // radius 100.
        radius = width > height ? height / 2 : width / 2;
        // The division happens before widening to double, so a width of 101 gives centreX 50.0.
        double centerX = width / 2;
        double centerY = height / 2;
        softness = 10.0;

        int[] pixels = new int[width*height];
        inputBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for(int y = 0; y < height; y++) {
            for(int x = 0; x < width; x++) {
                double distance = Math.sqrt(Math.pow(centerX - x, 2) + Math.pow(centerY - y, 2));
                int index = y * width + x;
                if(distance > radius) { //only if we're too far away from center
                    int r = (pixels[index] >> 16) & 0xFF;
                    int g = (pixels[index] >> 8) & 0xFF;
                    int b = (pixels[index]) & 0xFF;

                    // With softness 10, a pixel 5 past the radius loses 0.75 from each channel,
                    // one 10 past loses 0, and one 30 past loses |1 − 9| = 8.
                    double falloffV = Math.abs(falloff(distance));

                    r = clamp(r - falloffV);
                    g = clamp(g - falloffV);
                    b = clamp(b - falloffV);

                    // Color.rgb sets alpha to 255, so every darkened pixel becomes opaque.
                    pixels[index] = Color.rgb(r, g, b);
                }
            }
        }

        Bitmap outputBitmap = Bitmap.createBitmap(width, height, inputBitmap.getConfig());
        outputBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return outputBitmap;
    }
}
