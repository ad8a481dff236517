/*
 * Holds one frame's bitmap, transform matrix and outline paint, with its points before and after
 * the transform, a selected flag and a scale, all read and changed by CatFace_FrameBtn through
 * getters and two setters.
 */
package ObveLia;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

public class FrameSticker {
    private Bitmap bitmap;
    private Matrix matrix;
    private Paint paint;
    /**
     * CatFace_FrameBtn reads ten entries here: four corners and then the center, in view
     * coordinates.
     */
    private float[] points;
    private float[] originalPoints;
    private boolean selected;
    private float scale;

    public void setScale(float scale) {
        this.scale = scale;
    }



    public void setSelected(boolean selected) {
        this.selected = selected;
    }



    public float[] getPoints() {
        return points;
    }

    public float getScale() {
        return scale;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isSelected() {
        return selected;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Paint getPaint() {
        return paint;
    }

    public float[] getOriginalPoints() {
        return originalPoints;
    }
}
