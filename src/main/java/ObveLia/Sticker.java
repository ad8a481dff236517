/*
 * Holds one placed bitmap with the Matrix that positions it, a white 2 px anti-aliased outline
 * paint, a selected flag and a running scale. originalPoints lists the bitmap's corners clockwise
 * from the top-left and then its center, in bitmap space. The view maps them through the matrix
 * into points before drawing, so points reads as zeros until the first draw.
 */
package ObveLia;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Sticker {
    private Bitmap bitmap;
    private Matrix matrix;
    private Paint paint;
    private float[] points = new float[10];
    private float[] originalPoints;
    private boolean selected;
    /**
     * Starts at 1 to match the new matrix; the view multiplies it by each accepted scale step.
     */
    private float scale = 1.0f;

    public Sticker(Bitmap bitmap, int viewWidth, int viewHeight) {
        this.bitmap = bitmap;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(2.0f);
        this.paint.setColor(Color.WHITE);
        this.matrix = new Matrix();
        // Integer division centers the bitmap in the area, e.g. a 300 wide area and a 101 wide
        // bitmap give an x offset of 99.
        this.matrix.postTranslate((float) ((viewWidth - bitmap.getWidth()) / 2), (float) ((viewHeight - bitmap.getHeight()) / 2));
        float bitmapWidth = (float) bitmap.getWidth();
        float bitmapHeight = (float) bitmap.getHeight();
        // Entries 0, 1 and 3 keep the array default of 0, which puts the top-left corner at (0,0)
        // and the top-right at (w,0).
        float[] fArr = new float[10];
        fArr[2] = bitmapWidth;
        fArr[4] = bitmapWidth;
        fArr[5] = bitmapHeight;
        fArr[6] = 0.0f;
        fArr[7] = bitmapHeight;
        fArr[8] = bitmapWidth / 2.0f;
        fArr[9] = bitmapHeight / 2.0f;
        this.originalPoints = fArr;
    }

    public void setScale(float newScale) {
        this.scale = newScale;
    }

    public void setSelected(boolean status) {
        this.selected = status;
    }

    public float[] getPoints() {
        return this.points;
    }

    public float getScale() {
        return this.scale;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public Matrix getMatrix() {
        return this.matrix;
    }

    public Paint getPaint() {
        return this.paint;
    }

    public float[] getOriginalPoints() {
        return this.originalPoints;
    }
}
