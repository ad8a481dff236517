/*
 * Drives the editor's sticker view with touch events in Robolectric and checks hit testing on
 * turned and non-square stickers, stacking order, scaling through the rotate handle, and deletion.
 * Each test starts the editor with a test picture and adds stickers through addSticker. It draws
 * the view once so hit areas follow the matrices, then sends down, move and up events. It reads
 * the view's private sticker list by reflection to check order and count.
 */
package com.telmelix.cat.face.editor;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.telmelix.cat.face.editor.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import ObveLia.BitmapHolder;
import ObveLia.CatFace_StickerBtn;
import ObveLia.Sticker;

import com.telmelix.cat.face.editor.CatFace_activities.CatFace_EditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * Stickers are 100 x 100 bitmaps; a box of 300 puts one at 100..200 (center 150,150), a box of
 * 400 at 150..250. The delete handle sits on the top-left corner, the rotate handle on the
 * bottom-right one, each 40 x 40.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerBtnTest {

    private CatFace_StickerBtn view;

    @Before
    public void startEditor() {
        // Set before the editor starts: start runs the whole create-to-resume cycle and the main
        // looper's tasks, so anything the editor reads at start-up must already be in place.
        BitmapHolder.sharedBitmap = picture();
        start(CatFace_EditorActivity.class, new Intent());
        view = CatFace_EditorActivity.stickerView;
    }

    @Test
    public void touchSelectsStickerOnlyInsideItsRotatedCorners() throws Exception {
        Sticker sticker = add(300);
        // Turning 45 degrees about the centre puts the corners at (150 ± 70.7, 150) and (150, 150
        // ± 70.7), so a point is inside when |x - 150| + |y - 150| <= 70.7.
        sticker.getMatrix().postRotate(45, 150, 150);
        draw();
        // (195,110) lies in the unturned square but outside the turned one.
        gesture(195, 110, 195, 110);
        // For (195,110) the sum is 45 + 40 = 85, above 70.7, so it misses; for (210,150) below it
        // is 60 + 0 = 60, a hit.
        assertFalse(sticker.isSelected());
        // (210,150) lies outside the unturned square but inside the turned one.
        gesture(210, 150, 210, 150);
        assertTrue(sticker.isSelected());
    }

    @Test
    public void touchOnAWideOrTallStickerKeepsToItsOwnWidthAndHeight() throws Exception {
        view.addSticker(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888), null, 300);
        view.addSticker(Bitmap.createBitmap(40, 200, Bitmap.Config.ARGB_8888), null, 300);
        Sticker wide = stickers().get(0);
        Sticker tall = stickers().get(1);
        draw();
        // Both are centred on (150,150): the wide one spans x 50..250, the tall one y 50..250.
        gesture(230, 150, 230, 150);
        // (230,150) lies in the wide one's x 50..250, y 130..170 and outside the tall one's x
        // 130..170.
        assertTrue(wide.isSelected());
        gesture(180, 180, 180, 180);
        // (180,180) is outside the wide one's y 130..170 and the tall one's x 130..170, although
        // it lies within 100..200 of a 100 x 100 square on the same centre.
        assertFalse(wide.isSelected() || tall.isSelected());
    }

    @Test
    public void topmostHitWinsAndLowerHitMovesToTop() throws Exception {
        Sticker lower = add(300);
        Sticker upper = add(400);
        draw();
        // Lower spans 100..200 and upper 150..250, so (185,185) is in both and (115,115) only in
        // lower.
        gesture(185, 185, 185, 185);
        assertTrue(upper.isSelected());
        assertFalse(lower.isSelected());
        // The list runs bottom to top, so choosing the upper one leaves it as it was.
        assertEquals(Arrays.asList(lower, upper), stickers());
        gesture(115, 115, 115, 115);
        assertTrue(lower.isSelected());
        assertFalse(upper.isSelected());
        // Choosing the lower one moves it to the end of the list, above upper, and clears upper's
        // selection.
        assertEquals(Arrays.asList(upper, lower), stickers());
    }

    @Test
    public void rotateHandleDropsStepsThatLeaveScaleRange() throws Exception {
        Sticker sticker = add(300);
        draw();
        Matrix before = new Matrix(sticker.getMatrix());
        // Moves along the center's diagonal turn by 0 and scale by distance / 70.7.
        touch(view, ACTION_DOWN, 200, 200);
        // The rotate handle starts at the corner (200,200), 70.7 from the centre; (450,450) is
        // 424.3 away, 6 times as far, so the step is dropped.
        touch(view, ACTION_MOVE, 450, 450);
        // (170,170) is 28.3 away, 0.4 times, and is dropped too, leaving scale and matrix as they
        // were.
        touch(view, ACTION_MOVE, 170, 170);
        assertEquals(1f, sticker.getScale(), 0f);
        assertEquals(before, sticker.getMatrix());
        // (250,250) is 141.4 away, 2 times: scaling by 2 about the centre moves the bitmap's
        // origin from (100,100) to 150 + 2 * (100 - 150) = 50.
        touch(view, ACTION_MOVE, 250, 250);
        assertEquals(2f, sticker.getScale(), 1e-3f);
        assertMaps(sticker.getMatrix(), 50, 50);
        draw();
        before = new Matrix(sticker.getMatrix());
        // A ratio of 3 is in range itself, but 2 * 3 = 6 is not.
        touch(view, ACTION_MOVE, 150 + 150 * 3, 150 + 150 * 3);
        assertEquals(2f, sticker.getScale(), 1e-3f);
        assertEquals(before, sticker.getMatrix());
        touch(view, ACTION_UP, 450, 450);
    }

    @Test
    public void deleteNeedsDownAndUpOnHandleAndLastDeleteHidesView() throws Exception {
        // Made visible first, so the GONE check at the end shows that removing the last sticker
        // hid the view.
        view.setVisibility(View.VISIBLE);
        add(300);
        add(300);
        draw();
        // Both stickers sit at 100..200 with the delete handle at (100,100); a down off it with an
        // up on it, or the reverse below, removes nothing.
        gesture(150, 150, 100, 100);
        gesture(100, 100, 150, 150);
        assertEquals(2, view.getTotalSize());
        // Only a down and an up that both land on the handle remove a sticker.
        gesture(100, 100, 100, 100);
        assertEquals(1, view.getTotalSize());
        assertEquals(View.VISIBLE, view.getVisibility());
        gesture(100, 100, 100, 100);
        assertEquals(0, view.getTotalSize());
        assertEquals(View.GONE, view.getVisibility());
    }

    /**
     * Relies on addSticker appending to the list, so the new sticker is its last element.
     */
    private Sticker add(int box) throws Exception {
        view.addSticker(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), null, box);
        List<Sticker> list = stickers();
        return list.get(list.size() - 1);
    }

    /** Points are only mapped in onDraw. */
    private void draw() {
        view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
    }

    private void gesture(float downX, float downY, float upX, float upY) {
        touch(view, ACTION_DOWN, downX, downY);
        touch(view, ACTION_UP, upX, upY);
    }

    /**
     * Maps the bitmap's origin, its top-left corner, through the matrix and checks it lands within
     * 0.1 of (x, y).
     */
    private static void assertMaps(Matrix matrix, float x, float y) {
        float[] topLeft = {0, 0};
        matrix.mapPoints(topLeft);
        assertEquals(x, topLeft[0], 0.1f);
        assertEquals(y, topLeft[1], 0.1f);
    }

    @SuppressWarnings("unchecked")
    private List<Sticker> stickers() throws Exception {
        // Renaming the view's stickers field or changing its type breaks every test that checks
        // order or count.
        Field field = CatFace_StickerBtn.class.getDeclaredField("stickers");
        field.setAccessible(true);
        return (List<Sticker>) field.get(view);
    }
}
