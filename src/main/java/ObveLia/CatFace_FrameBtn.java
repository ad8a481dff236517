/*
 * A custom View that draws a stack of FrameSticker bitmaps and lets the user pick, drag,
 * rotate-and-scale or delete the sticker in focus. dispatchTouchEvent chooses the gesture on the
 * down press. A press on the focused sticker's bottom-right handle starts rotate-scale, and one on
 * its top-left handle arms delete. A press anywhere else hit-tests the stickers from the top down.
 * onDraw maps each sticker's original corners through its matrix into its points array, so hit
 * tests and handle boxes see positions as of the last draw. The focused sticker is kept last in
 * the list, which is also the top of the draw order.
 */
package ObveLia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telmelix.cat.face.editor.CatFace_activities.CatFace_EditorActivity;
import com.telmelix.cat.face.editor.R;

import java.util.ArrayList;
import java.util.List;

public class CatFace_FrameBtn extends View {
    private Bitmap deleteBitmap;
    private float deleteHeight;
    private float deleteWidth;
    /**
     * The touch's distance from the center minus the top-left corner's distance from the center,
     * fixed when a rotate drag starts so the corner then follows the finger at that gap.
     */
    private float distanceOffset;
    private Bitmap rotateBitmap;
    private float rotateHeight;
    private float rotateWidth;
    /**
     * Gesture mode chosen on ACTION_DOWN; all three are cleared again on ACTION_UP and
     * ACTION_CANCEL.
     */
    private boolean rotating, translating, deleteArmed = false;
    /**
     * Position of the last applied move; during translation it only advances when a move is
     * actually applied.
     */
    private float lastX, lastY;
    /**
     * -1 while the list is empty, otherwise the last index, because every reselect and removal
     * moves focus to the end.
     */
    private int focusIndex = -1;
    private List<FrameSticker> stickers = new ArrayList<>();
    /**
     * Drag area, built from the measured size on the first touch and not rebuilt afterwards.
     */
    private RectF bounds;

    public CatFace_FrameBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CatFace_FrameBtn(Context context, AttributeSet attributeSet, int styledAttributes) {
        super(context, attributeSet, styledAttributes);
        initBitmaps();
    }

    /**
     * Degrees swept around the sticker's center between the last touch and this one, e.g. last at
     * 0° and now at 90° gives a 90° turn for postRotate.
     */
    private float computeRotation(MotionEvent motionEvent) {
        return angleToCenter(motionEvent.getX(), motionEvent.getY()) - angleToCenter(lastX, lastY);
    }

    /**
     * Decodes the handle icons once and caches their sizes, which onDraw and both handle hit tests
     * use to center the icons on the corners.
     */
    private void initBitmaps() {
        this.rotateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_refreshing);
        this.rotateWidth = (float) this.rotateBitmap.getWidth();
        this.rotateHeight = (float) this.rotateBitmap.getHeight();
        this.deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cancel_button);
        this.deleteWidth = (float) this.deleteBitmap.getWidth();
        this.deleteHeight = (float) this.deleteBitmap.getHeight();
    }

    /**
     * Scans from the end of the list, so the sticker drawn on top wins where stickers overlap; a
     * miss still calls setFocusSticker(-1), which deselects all but leaves focus on the last
     * sticker.
     */
    private boolean selectStickerAt(double x, double y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (hitTestSticker(x, y, stickers.get(i))) {
                setFocusSticker(i);
                return true;
            }
        }
        setFocusSticker(-1);
        return false;
    }

    /**
     * Tests whether the touch lies inside the sticker's rotated rectangle, using the mapped
     * points: edgeDistance is half the height and sideDistance half the width. For an unrotated
     * 200×100 sticker centered at (100,50), a touch at (180,50) is 80 from the center, above 50.
     * It passes the triangle tests because its offset across the vertical axis is 80 ≤ 100 and
     * across the horizontal axis 0 ≤ 50.
     */
    private boolean hitTestSticker(double x, double y, FrameSticker sticker) {
        float[] points = sticker.getPoints();
        // Heights of the triangles (center, edge midpoint, touch) by Heron's formula, each compared to the center-to-edge distance across it
        PointD topMidpoint = GeometryUtils.midpoint(points[0], points[1], points[2], points[3]);
        double edgeDistance = GeometryUtils.distance(points[8], points[9], topMidpoint.getX(), topMidpoint.getY());
        PointD sideMidpoint = GeometryUtils.midpoint(points[2], points[3], points[4], points[5]);
        double sideDistance = GeometryUtils.distance(points[8], points[9], sideMidpoint.getX(), sideMidpoint.getY());
        double touchDistance = GeometryUtils.distance(points[8], points[9], x, y);
        // A touch inside the inscribed circle is a hit with no further work.
        if (touchDistance <= Math.min(edgeDistance, sideDistance)) {
            return true;
        }
        double topToTouch = GeometryUtils.distance(topMidpoint.getX(), topMidpoint.getY(), x, y);
        double sides = edgeDistance + touchDistance;
        double semiPerimeter = (sides + topToTouch) / 2.0d;
        // Twice the area over the base is the touch's perpendicular distance from the line through
        // the center and top midpoint, i.e. its offset along the width.
        double topHeight = Math.sqrt((semiPerimeter - edgeDistance) * semiPerimeter * (semiPerimeter - touchDistance) * (semiPerimeter - topToTouch)) * 2.0d / edgeDistance;
        if (topHeight > sideDistance) {
            return false;
        }
        double sideToTouch = GeometryUtils.distance(sideMidpoint.getX(), sideMidpoint.getY(), x, y);
        double sideSemiPerimeter = (sideDistance + touchDistance + sideToTouch) / 2.0d;
        // The same measure against the line through the center and side midpoint gives the offset
        // along the height.
        double sideHeight = Math.sqrt((sideSemiPerimeter - sideDistance) * sideSemiPerimeter * (sideSemiPerimeter - touchDistance) * (sideSemiPerimeter - sideToTouch)) * 2.0d / sideDistance;
        if (sideHeight > edgeDistance) {
            return false;
        }
        return topHeight <= sideDistance && sideHeight <= edgeDistance;
    }

    /**
     * Hit box is the rotate icon's rectangle centered on the mapped bottom-right corner (points 4
     * and 5); focusIndex must be valid.
     */
    private boolean isOnRotateHandle(float x, float y) {
        RectF rotateRect = new RectF(this.stickers.get(this.focusIndex).getPoints()[4] - (this.rotateWidth / 2.0f), this.stickers.get(this.focusIndex).getPoints()[5] - (this.rotateHeight / 2.0f), this.stickers.get(this.focusIndex).getPoints()[4] + (this.rotateWidth / 2.0f), this.stickers.get(this.focusIndex).getPoints()[5] + (this.rotateHeight / 2.0f));
        if (rotateRect.contains(x, y)) {
            return true;
        }
        return false;
    }

    /**
     * After removal focus moves to the new last sticker, or to -1 when none remain, in which case
     * the editor activity's static stickerView is hidden.
     */
    private void removeFocusedSticker() {
        stickers.remove(focusIndex);
        focusIndex = stickers.size() - 1;
        if (stickers.size() == 0) {
            CatFace_EditorActivity.stickerView.setVisibility(View.GONE);
        }
        invalidate();
    }

    /**
     * Hit box is the delete icon's rectangle centered on the mapped top-left corner (points 0 and
     * 1).
     */
    private boolean isOnDeleteHandle(float x, float y) {
        RectF deleteRect = new RectF(this.stickers.get(this.focusIndex).getPoints()[0] - (this.deleteWidth / 2.0f), this.stickers.get(this.focusIndex).getPoints()[1] - (this.deleteHeight / 2.0f), this.stickers.get(this.focusIndex).getPoints()[0] + (this.deleteWidth / 2.0f), this.stickers.get(this.focusIndex).getPoints()[1] + (this.deleteHeight / 2.0f));
        if (deleteRect.contains(x, y)) {
            return true;
        }
        return false;
    }

    /**
     * Only the shifted center is checked, so a drag may carry the sticker's edges past the view as
     * long as its center stays inside.
     */
    private boolean isInsideBounds(float deltaX, float deltaY) {
        if (bounds.contains(deltaX + stickers.get(focusIndex).getPoints()[8], deltaY + stickers.get(focusIndex).getPoints()[9])) {
            return true;
        }
        return false;
    }

    private float distanceToCenter(float x, float y) {
        return (float) GeometryUtils.distance((double) x, (double) y, (double) stickers.get(focusIndex).getPoints()[8], (double) stickers.get(focusIndex).getPoints()[9]);
    }

    /**
     * atan2 gives the angle of the point around the focused center, converted to degrees in the
     * range -180 to 180.
     */
    private float angleToCenter(float x, float y) {
        return (float) Math.toDegrees(Math.atan2((double) (y - stickers.get(focusIndex).getPoints()[9]), (double) (x - stickers.get(focusIndex).getPoints()[8])));
    }

    /**
     * Marks only the given index selected, then moves that sticker to the end so it draws on top
     * and takes focus. For [A,B,C] and index 0 the list becomes [B,C,A] with focus 2. For an index
     * outside the list, every sticker is deselected and the last one stays last. With an empty
     * list the remove throws, so it is only called while stickers exist.
     */
    private void setFocusSticker(int updatedFocusIndex) {
        int index = stickers.size() - 1;
        for (int i = 0; i < stickers.size(); i++) {
            if (i == updatedFocusIndex) {
                stickers.get(i).setSelected(true);
                index = i;
            } else {
                stickers.get(i).setSelected(false);
            }
        }
        FrameSticker sticker = stickers.remove(index);
        stickers.add(sticker);
        focusIndex = stickers.size() - 1;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The measured size is known by the first touch, so the bounds are taken then.
        if (bounds == null) {
            bounds = new RectF(0.0f, 0.0f, (float) getMeasuredWidth(), (float) getMeasuredHeight());
        }
        // With no sticker to act on, the event is still reported as handled.
        if (this.stickers.size() <= 0 || this.focusIndex < 0) {
            return true;
        }
        float x = motionEvent.getX(), y = motionEvent.getY();
        switch (motionEvent.getAction()) {
            // The rotate handle is tested first, so where it overlaps delete on a
            // small sticker, rotating wins.
            case MotionEvent.ACTION_DOWN:
                if (isOnRotateHandle(x, y)) {
                    rotating = true;
                    lastX = x;
                    lastY = y;
                    // Records the starting gap, e.g. a corner 100 from the center and a touch 110
                    // from it give an offset of 10.
                    float distanceToCenter = distanceToCenter(this.stickers.get(focusIndex).getPoints()[0], this.stickers.get(focusIndex).getPoints()[1]);
                    distanceOffset = distanceToCenter(x, y) - distanceToCenter;
                } else if (isOnDeleteHandle(x, y)) {
                    deleteArmed = true;
                } else {
                    // Selecting may reorder the list, but focusIndex is reset to the new last
                    // entry, so later lookups stay valid.
                    if (selectStickerAt(x, y)) {
                        lastX = x;
                        lastY = y;
                        translating = true;
                    }
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rotating) {
                    Matrix matrix = stickers.get(focusIndex).getMatrix();
                    // Turns about the center from the last draw's points; points are not remapped
                    // until onDraw, so the scale step below measures the corner before this turn.
                    matrix.postRotate(computeRotation(motionEvent), stickers.get(focusIndex).getPoints()[8], stickers.get(focusIndex).getPoints()[9]);
                    float distanceToCenter2 = distanceToCenter(stickers.get(focusIndex).getPoints()[0], stickers.get(focusIndex).getPoints()[1]);
                    // Target corner distance: with offset 10, a touch now 160 from the center asks
                    // for 150, so against a corner at 100 the ratio is 1.5 and a scale of 1
                    // becomes 1.5.
                    float oldDistance = distanceToCenter(x, y) - distanceOffset;
                    // Skips scaling when the target distance equals the current one.
                    if (Math.sqrt((double) ((distanceToCenter2 - oldDistance) * (distanceToCenter2 - oldDistance))) > 0.0d) {
                        float scaleRatio = oldDistance / distanceToCenter2;
                        float scale = stickers.get(focusIndex).getScale() * scaleRatio;
                        // A step that would leave the 0.5 to 5 range is dropped whole rather than
                        // clamped, while the rotation above still applies.
                        if (scale >= 0.5f && scale <= 5.0f) {
                            stickers.get(focusIndex).getMatrix().postScale(scaleRatio, scaleRatio, stickers.get(focusIndex).getPoints()[8], stickers.get(focusIndex).getPoints()[9]);
                            stickers.get(focusIndex).setScale(scale);
                        }
                    }
                    invalidate();
                } else if (translating) {
                    float deltaX = x - lastX;
                    float deltaY = y - lastY;
                    rotating = false;
                    // Moves of 2 px or less, or ones that would take the center out of bounds,
                    // return without advancing lastX and lastY. Small moves therefore add up:
                    // three 1 px moves give a 3 px delta that is then applied.
                    if (!(Math.sqrt((double) ((deltaX * deltaX) + (deltaY * deltaY))) > 2.0d) || !isInsideBounds(deltaX, deltaY)) {
                        return true;
                    }
                    stickers.get(focusIndex).getMatrix().postTranslate(deltaX, deltaY);
                    postInvalidate();
                } else {
                    return true;
                }
                // Saves this touch so the next move measures its angle and delta from here.
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                // Deletion needs the press to have started on the delete handle and to end on it;
                // the case then falls through to reset the gesture state.
                if (isOnDeleteHandle(x, y) && deleteArmed) {
                    removeFocusedSticker();
                }
            case MotionEvent.ACTION_CANCEL:
                lastY = 0.0f;
                lastX = 0.0f;
                rotating = false;
                translating = false;
                deleteArmed = false;
                break;
        }
        return true;
    }


    public int getTotalSize() {
        return this.stickers.size();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.stickers.size() > 0) {
            for (int i = 0; i < this.stickers.size(); i++) {
                // Refreshes the mapped corners and center from the matrix; every hit test until
                // the next draw reads these values.
                this.stickers.get(i).getMatrix().mapPoints(this.stickers.get(i).getPoints(), this.stickers.get(i).getOriginalPoints());
                canvas.drawBitmap(this.stickers.get(i).getBitmap(), this.stickers.get(i).getMatrix(), null);
                // Only the selected sticker gets its outline and its rotate and delete icons, each
                // icon centered on its corner.
                if (this.stickers.get(i).isSelected()) {

                    canvas.drawLine(this.stickers.get(i).getPoints()[0], this.stickers.get(i).getPoints()[1], this.stickers.get(i).getPoints()[2], this.stickers.get(i).getPoints()[3], this.stickers.get(i).getPaint());
                    canvas.drawLine(this.stickers.get(i).getPoints()[2], this.stickers.get(i).getPoints()[3], this.stickers.get(i).getPoints()[4], this.stickers.get(i).getPoints()[5], this.stickers.get(i).getPaint());
                    canvas.drawLine(this.stickers.get(i).getPoints()[4], this.stickers.get(i).getPoints()[5], this.stickers.get(i).getPoints()[6], this.stickers.get(i).getPoints()[7], this.stickers.get(i).getPaint());
                    canvas.drawLine(this.stickers.get(i).getPoints()[6], this.stickers.get(i).getPoints()[7], this.stickers.get(i).getPoints()[0], this.stickers.get(i).getPoints()[1], this.stickers.get(i).getPaint());
                    canvas.drawBitmap(this.rotateBitmap, this.stickers.get(i).getPoints()[4] - (this.rotateWidth / 2.0f), this.stickers.get(i).getPoints()[5] - (this.rotateHeight / 2.0f), null);
                    canvas.drawBitmap(this.deleteBitmap, this.stickers.get(i).getPoints()[0] - (this.deleteWidth / 2.0f), this.stickers.get(i).getPoints()[1] - (this.deleteHeight / 2.0f), null);

                }
            }

        }
    }

}
