/*
 * Robolectric tests cover the saved screen, the album, the rate dialog and the smiley rating
 * screen. save() writes the test picture as a PNG into Pixel with a given modification time.
 * openSaved starts the saved screen with a "path" extra, the same way the album does. Intents that
 * the share buttons trigger are checked only after idle(), and backPressCount is reset by
 * reflection.
 */
package com.telmelix.cat.face.editor;

import static com.telmelix.cat.face.editor.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelix.cat.face.editor.CatFace_activities.CatFace_SavedActivity;
import com.telmelix.cat.face.editor.CatFace_activities.CatFace_Smiley_Rating;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The saved screen, the album, the rate dialog and the smiley rating screen, reached as the app
 * reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedScreenShowsPictureAndTrendingGrid() throws Exception {
        CatFace_SavedActivity saved = openSaved(save("01012024_120000", 1000));
        Bitmap shown = ((BitmapDrawable) ((ImageView) saved.findViewById(R.id.imgSaved)).getDrawable()).getBitmap();
        // The test picture is 200 by 100 and is shown at that size.
        assertEquals(200, shown.getWidth());
        assertEquals(100, shown.getHeight());
        RecyclerView grid = saved.findViewById(R.id.rv_data);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        Set<String> names = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.f_text)).getText().toString());
        }
        // Compared as a set, so the order of the grid cells does not matter.
        assertEquals(new HashSet<>(Arrays.asList("Collage Maker", "Emoji Camera", "Beauty Cam")), names);
    }

    @Test
    public void shareButtonsSendPictureOrToastMissingApp() throws Exception {
        File file = save("02012024_120000", 1000);
        CatFace_SavedActivity saved = openSaved(file);
        int[] buttons = {R.id.btnFb, R.id.btnInsta, R.id.btnWatsap, R.id.btnMore};
        // Matches the buttons above by index; the last button sends with no fixed package.
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.whatsapp", null};
        for (int i = 0; i < buttons.length; i++) {
            saved.findViewById(buttons[i]).performClick();
            // The share button starts nothing until idle() has run.
            assertNull(shadowOf(saved).getNextStartedActivity());
            idle();
            Intent sent = shadowOf(saved).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
            // The type is checked only for the three buttons that have a fixed package.
            if (packages[i] != null) {
                assertEquals("image/*", sent.getType());
            }
        }
        // From here on an intent must resolve, and none of the three packages is installed, so
        // each of those buttons shows its own not-found toast.
        shadowOf(app).checkActivities(true);
        int[] messages = {R.string.fb_app_not_found, R.string.insta_app_not_found, R.string.wtsapp_app_not_found};
        for (int i = 0; i < messages.length; i++) {
            click(saved, buttons[i]);
            assertEquals(app.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(saved).getNextStartedActivity());
    }

    @Test
    public void adIconOpensTheStore() throws Exception {
        CatFace_SavedActivity saved = openSaved(save("07012024_120000", 1000));
        saved.findViewById(R.id.icAd2).performClick();
        Intent store = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store", store.getDataString());
    }

    @Test
    public void firstBackShowsRateDialogLaterBackLeaves() throws Exception {
        Field count = CatFace_SavedActivity.class.getDeclaredField("backPressCount");
        count.setAccessible(true);
        // The field is static, so setLong takes null. Setting it to 0 means the first back
        // finishes the screen, the second shows the rate dialog and keeps the screen, and the
        // third finishes it again.
        count.setLong(null, 0);
        File file = save("03012024_120000", 1000);
        CatFace_SavedActivity first = openSaved(file);
        click(first, R.id.icBack);
        assertTrue(first.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        CatFace_SavedActivity second = openSaved(file);
        second.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(second.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        CatFace_SavedActivity third = openSaved(file);
        third.onBackPressed();
        assertTrue(third.isFinishing());
        // Across all three backs, only one dialog was shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void albumListsNewestFirstAndOpensTapped() throws Exception {
        File older = save("04012024_120000", 1_000_000_000L);
        // Modified at 1,000,000,000 ms and 2,000,000,000 ms, so the newer file is listed first.
        File newer = save("05012024_120000", 2_000_000_000L);
        Activity album = start(CatFace_GalleryImaegActivity.class, new Intent(app, CatFace_GalleryImaegActivity.class));
        GridView grid = album.findViewById(R.id.gridView);
        assertEquals(Arrays.asList(newer, older), Arrays.asList(grid.getItemAtPosition(0), grid.getItemAtPosition(1)));
        assertEquals(2, grid.getCount());
        // Position 1 is the older file after the sort, so its path must reach the saved screen.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        Activity saved = next(album);
        assertTrue(saved instanceof CatFace_SavedActivity);
        assertEquals(older.getAbsolutePath(), saved.getIntent().getStringExtra("path"));
    }

    @Test
    public void rateDialogRateOpensRatingLaterCloses() throws Exception {
        CatFace_SavedActivity saved = openSaved(save("06012024_120000", 1000));
        RateDialog rate = new RateDialog(saved);
        rate.show();
        rate.findViewById(R.id.btn_rate).performClick();
        idle();
        assertFalse(rate.isShowing());
        assertTrue(next(saved) instanceof CatFace_Smiley_Rating);
        RateDialog later = new RateDialog(saved);
        later.show();
        later.findViewById(R.id.btn_later).performClick();
        idle();
        assertFalse(later.isShowing());
        // Later closes the dialog and starts nothing.
        assertNull(shadowOf(saved).getNextStartedActivity());
    }

    @Test
    public void smileyRatingLogsEachFace() {
        Activity rating = start(CatFace_Smiley_Rating.class, new Intent(app, CatFace_Smiley_Rating.class));
        ViewGroup faces = rating.findViewById(R.id.ratingView);
        // Each tap logs the face name and then "Rated as: n - false". Tapping the fifth face again
        // logs "Great" and then "Rated as: 5 - true".
        String[] names = {"Terrible", "Bad", "Okay", "Good", "Great"};
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            faces.getChildAt(i).performClick();
            expected.add(names[i]);
            expected.add("Rated as: " + (i + 1) + " - false");
        }
        faces.getChildAt(4).performClick();
        expected.add("Great");
        expected.add("Rated as: 5 - true");
        List<String> logged = new ArrayList<>();
        // Every message under this tag must be logged at INFO level, in the order of the taps.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Smiley_Rating")) {
            assertEquals(Log.INFO, item.type);
            logged.add(item.msg);
        }
        assertEquals(expected, logged);
    }

    private CatFace_SavedActivity openSaved(File file) {
        return start(CatFace_SavedActivity.class,
                new Intent(app, CatFace_SavedActivity.class).putExtra("path", file.getAbsolutePath()));
    }

    private static File save(String name, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory() + "/Pixel", name);
        // Creates Pixel if it is missing, because writePng writes into it.
        file.getParentFile().mkdirs();
        writePng(picture(), file);
        // Fails at once if the time cannot be set, since the album's ordering depends on it.
        assertTrue(file.setLastModified(modified));
        return file;
    }
}
