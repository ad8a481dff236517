/*
 * Robolectric tests drive the crop screen and the editor through their views, using helpers
 * imported statically from Screens. The picture passes between screens in the static
 * BitmapHolder.sharedBitmap, so each test sets it before starting a screen. Bitmaps are compared
 * with sameAs, or with assertSame where the same instance must come back. The private sticker list
 * is read by reflection. The tests cover cropping, filters and the seek bar, sticker categories
 * and dragging, the text dialog, the tag field, saving a PNG under Pixel, a failed save, and back.
 */
package com.telmelix.cat.face.editor;

import static com.telmelix.cat.face.editor.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import ObveLia.BitmapHolder;
import ObveLia.Sticker;

import com.telmelix.cat.face.editor.CatFace_activities.CatFace_EditorActivity;
import com.telmelix.cat.face.editor.CatFace_activities.CatFace_SavedActivity;
import com.telmelix.cat.face.editor.e.VignetteFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The crop screen and the editor: filters, stickers, text, tag, save and back.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Sets a fresh picture as the shared bitmap and starts the editor with an empty intent, so the
     * editor shows that shared bitmap.
     */
    private static CatFace_EditorActivity editor() {
        BitmapHolder.sharedBitmap = picture();
        return start(CatFace_EditorActivity.class, new Intent());
    }

    /**
     * Casts the view's drawable to BitmapDrawable; a view showing any other kind of drawable makes
     * this throw ClassCastException.
     */
    private static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @SuppressWarnings("unchecked")
    private static Sticker topSticker() throws Exception {
        // Reads the private "stickers" field of the static stickerView. The last element is the
        // sticker added most recently, and an empty list makes get(-1) throw.
        Field stickers = CatFace_EditorActivity.stickerView.getClass().getDeclaredField("stickers");
        stickers.setAccessible(true);
        List<Sticker> list = (List<Sticker>) stickers.get(CatFace_EditorActivity.stickerView);
        return list.get(list.size() - 1);
    }

    @Test
    public void cropKeepsTheCentredSquareAndOpensTheEditorOrClosesWithoutAPicture() throws Exception {
        BitmapHolder.sharedBitmap = picture();
        Activity crop = start(CatFace_CropActivity.class, new Intent());
        assertTrue(shown(crop, R.id.cropImage).sameAs(picture()));
        click(crop, R.id.btnCrop);
        // The test picture is 200 by 100, so side = min(200, 100) = 100, x = (200 - 100) / 2 = 50
        // and y = (100 - 100) / 2 = 0.
        assertTrue(BitmapHolder.sharedBitmap.sameAs(Bitmap.createBitmap(picture(), 50, 0, 100, 100)));
        assertTrue(next(crop) instanceof CatFace_EditorActivity);

        // With no shared bitmap, the crop screen calls finish in onCreate before it sets any
        // layout.
        BitmapHolder.sharedBitmap = null;
        assertTrue(start(CatFace_CropActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void editorShowsTheSharedPictureOrTheImageExtra() throws Exception {
        Activity shared = editor();
        assertSame(BitmapHolder.sharedBitmap, shown(shared, R.id.mainImag));

        File file = File.createTempFile("picked", ".png");
        Bitmap square = Bitmap.createBitmap(picture(), 0, 0, 60, 60);
        writePng(square, file);
        // The "image" extra takes priority over the shared bitmap, which still holds the full
        // picture from the first editor.
        CatFace_EditorActivity editor = start(CatFace_EditorActivity.class, new Intent().putExtra("image", file.getPath()));
        assertTrue(shown(editor, R.id.mainImag).sameAs(square));
        // Filters start from the extra's picture, not the older shared one.
        CatFace_EditorActivity.FilterAdapter.FilterViewHolder row = editor.filterAdapter.createHolder(editor.filterRecycler, 0);
        editor.filterAdapter.bind(row, 0);
        row.imageView.performClick();
        assertTrue(shown(editor, R.id.mainImag).sameAs(square));
    }

    @Test
    public void filtersListNoneLomoThenTheEffectsAndATapOrTheSeekBarAppliesThem() {
        CatFace_EditorActivity editor = editor();
        click(editor, R.id.image_effect);
        CatFace_EditorActivity.FilterAdapter filters = editor.filterAdapter;
        // 19 rows in all; the loop checks the names and thumbnails of the first three.
        assertEquals(19, filters.getItemCount());
        CatFace_EditorActivity.FilterAdapter.FilterViewHolder row = filters.createHolder(editor.filterRecycler, 0);
        String[] names = {"None", "Lomo", "sajuno"};
        for (int i = 0; i < names.length; i++) {
            filters.bind(row, i);
            assertEquals(names[i], row.nameText.getText().toString());
            assertNotNull(row.imageView.getDrawable());
        }

        SeekBar seekBar = editor.findViewById(R.id.sb_value);
        filters.bind(row, 1);
        row.imageView.performClick();
        Bitmap lomo = shown(editor, R.id.mainImag);
        // The Lomo row gives exactly what VignetteFilter produces from the shared bitmap.
        assertTrue(lomo.sameAs(new VignetteFilter().apply(BitmapHolder.sharedBitmap)));
        seekBar.setProgress(90);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // After a filter object, the seek bar leaves the very same bitmap instance on screen.
        assertSame("a filter object ignores the seek bar", lomo, shown(editor, R.id.mainImag));

        // Row 6 is an effect that the seek bar changes: a progress of 100 gives a picture that
        // differs from the one the tap produced.
        filters.bind(row, 6);
        row.imageView.performClick();
        Bitmap sepia = shown(editor, R.id.mainImag);
        assertFalse(sepia.sameAs(BitmapHolder.sharedBitmap));
        seekBar.setProgress(100);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertFalse(shown(editor, R.id.mainImag).sameAs(sepia));

        filters.bind(row, 0);
        row.imageView.performClick();
        // The None row puts back the shared bitmap instance itself, not a copy of it.
        assertSame(BitmapHolder.sharedBitmap, shown(editor, R.id.mainImag));
    }

    @Test
    public void eachStickerCategoryOpensItsFolderAndATappedStickerIsAddedAndMoves() throws Exception {
        CatFace_EditorActivity editor = editor();
        click(editor, R.id.icEmoji);
        RecyclerView categories = editor.findViewById(R.id.recyclerSticker);
        GridView grid = editor.findViewById(R.id.gridView);
        // Sticker counts for category positions 0 to 5, in order.
        int[] counts = {26, 15, 12, 4, 7, 14};
        for (int i = 0; i < counts.length; i++) {
            // The row has to be scrolled into place and laid out, because
            // findViewHolderForAdapterPosition returns null for a row that is not laid out.
            categories.scrollToPosition(i);
            idle();
            categories.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_frame_1).performClick();
            assertEquals(counts[i], grid.getAdapter().getCount());
        }
        // The tap uses the last category opened, which holds 14 stickers. It adds one sticker to
        // the view and hides the grid.
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals(1, CatFace_EditorActivity.stickerView.getTotalSize());
        assertEquals(View.GONE, grid.getVisibility());

        Sticker sticker = topSticker();
        CatFace_EditorActivity.stickerView.draw(new android.graphics.Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)));
        // The drag starts at the values at indexes 8 and 9 of the sticker's points, taken after
        // one draw onto a 400 by 600 canvas.
        float x = sticker.getPoints()[8], y = sticker.getPoints()[9];
        float[] before = new float[9];
        float[] after = new float[9];
        sticker.getMatrix().getValues(before);
        View tagLayer = editor.findViewById(R.id.rl_tag);
        // The touches go to the tag layer, not to the sticker view, and the sticker still has to
        // move.
        touch(tagLayer, MotionEvent.ACTION_DOWN, x, y);
        touch(tagLayer, MotionEvent.ACTION_MOVE, x + 20, y + 10);
        touch(tagLayer, MotionEvent.ACTION_UP, x + 20, y + 10);
        sticker.getMatrix().getValues(after);
        // Indexes 2 and 5 of the matrix values are the x and y translation, so the drag of 20 by
        // 10 must move the sticker by exactly that much.
        assertEquals(before[2] + 20, after[2], 0.01);
        assertEquals(before[5] + 10, after[5], 0.01);
    }

    @Test
    public void textDialogAddsTheStyledTextAsAStickerAndRefusesEmptyText() {
        CatFace_EditorActivity editor = editor();
        click(editor, R.id.icText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner fonts = dialog.findViewById(R.id.spinner_text_style);
        // Eight fonts are offered; selecting index 4 and idling lets the selection listener run
        // before the colour picker opens.
        assertEquals(8, fonts.getAdapter().getCount());
        fonts.setSelection(4);
        idle();
        dialog.findViewById(R.id.ibtn_color_text).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // With the text still empty, OK shows the enter-text toast and adds no sticker.
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(editor.getString(R.string.enter_text_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(0, CatFace_EditorActivity.stickerView.getTotalSize());

        ((EditText) dialog.findViewById(R.id.et_view)).setText("Meow");
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(1, CatFace_EditorActivity.stickerView.getTotalSize());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tagShowsItsFieldMovesWithADragAndCancelClearsIt() {
        CatFace_EditorActivity editor = editor();
        click(editor, R.id.layout_tag);
        EditText tag = editor.findViewById(R.id.tag_edit_text);
        assertEquals(View.VISIBLE, tag.getVisibility());
        float y = tag.getY();
        View tagLayer = editor.findViewById(R.id.rl_tag);
        // A drag from y 200 to y 240 moves the tag down by the same 40 pixels.
        touch(tagLayer, MotionEvent.ACTION_DOWN, 10, 200);
        touch(tagLayer, MotionEvent.ACTION_MOVE, 10, 240);
        touch(tagLayer, MotionEvent.ACTION_UP, 10, 240);
        assertEquals(y + 40, tag.getY(), 0.01);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.cancle_tag).getVisibility());

        tag.setText("Cat");
        click(editor, R.id.cancle_tag);
        assertEquals("", tag.getText().toString());
        assertEquals(View.GONE, tag.getVisibility());
    }

    @Test
    public void saveWritesTheFrameWithItsTagBandAsPngUnderPixelAndOpensTheSavedScreen() throws Exception {
        CatFace_EditorActivity editor = editor();
        click(editor, R.id.layout_tag);
        EditText tag = editor.findViewById(R.id.tag_edit_text);
        tag.setText("Cat");
        // The tag is placed at y 250. Pixel (2, 252) lies inside its band, which must be mostly
        // opaque with a red value below 0x40.
        tag.setY(250);
        click(editor, R.id.icPreview);
        Activity saved = next(editor);
        assertTrue(saved instanceof CatFace_SavedActivity);

        File file = new File(saved.getIntent().getStringExtra("path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Pixel"), file.getParentFile());
        // The name is eight digits, an underscore and six digits, with no extension.
        assertTrue(file.getName().matches("\\d{8}_\\d{6}"));
        byte[] signature = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(signature);
        }
        // ISO-8859-1 maps each byte to one character, so the four bytes can be compared with the
        // PNG signature as text.
        assertEquals("\u0089PNG", new String(signature, "ISO-8859-1"));
        Bitmap png = BitmapFactory.decodeFile(file.getPath());
        // The saved image is as wide as the mainFrame view.
        assertEquals(editor.findViewById(R.id.mainFrame).getWidth(), png.getWidth());
        int band = png.getPixel(2, 252);
        assertTrue(Color.alpha(band) > 0x99 && Color.red(band) < 0x40);
    }

    @Test
    public void saveThatCannotWriteSaysSoAndStaysInTheEditor() throws Exception {
        CatFace_EditorActivity editor = editor();
        // A plain file named Pixel stands where the folder should be, so the save cannot write.
        new File(Environment.getExternalStorageDirectory(), "Pixel").createNewFile();
        click(editor, R.id.icPreview);
        assertEquals(editor.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void backLeavesTheEditorAlsoWithTheLoadingOverlayOnTheBackStack() {
        CatFace_EditorActivity editor = editor();
        // Back is clicked straight after the save click, with no idle in between, and must still
        // finish the editor.
        click(editor, R.id.icPreview);
        click(editor, R.id.icBack);
        assertTrue(editor.isFinishing());
    }
}
