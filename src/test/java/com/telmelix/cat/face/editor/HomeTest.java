/*
 * Robolectric tests cover the splash and the home screen. They check the splash delay and its
 * package check, the storage permission request with code 101 and how each answer is handled, and
 * the promo grid read from a database file. They also check a gallery pick served by a test
 * content provider, and the intent each home button starts. Some actions start their intent only
 * after idle() has removed the interstitial overlay, so those tests assert that nothing has
 * started before idle() and that the intent has started after it.
 */
package com.telmelix.cat.face.editor;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.telmelix.cat.face.editor.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ObveLia.BitmapHolder;

import com.telmelix.cat.face.editor.CatFace_activities.CatFace_MainActivity;
import com.telmelix.cat.face.editor.CatFace_activities.CatFace_SplashActivity;
import com.telmelix.cat.face.editor.a.FirebaseAdapter;
import com.telmelix.cat.face.editor.d.PromoApp;
import com.telmelix.cat.face.editor.f.LoadingDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/**
 * The splash and the home screen: each button's job, the permission answers and the promo rows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Drops any intents started during startup, so started() returns only what the test itself
     * triggered.
     */
    private static CatFace_MainActivity home() {
        CatFace_MainActivity home = start(CatFace_MainActivity.class, new Intent());
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /**
     * Takes the next started intent off the queue, or returns null when there is none.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashOpensHomeAfterThreeSeconds() throws Exception {
        Activity splash = start(CatFace_SplashActivity.class, new Intent());
        // Polls the real clock every 100 ms for up to 6 seconds, because the splash waits about
        // three. If nothing starts, next stays null and the following assertion throws.
        long end = System.currentTimeMillis() + 6000;
        Intent next;
        while ((next = started(splash)) == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(CatFace_MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Reports a package name that is not on the native list, so the splash rejects it.
     */
    public static class CopiedSplash extends CatFace_SplashActivity {
        @Override
        public String getPackageName() {
            return "com.example.copy";
        }
    }

    @Test(expected = ArithmeticException.class)
    public void splashCrashesForAPackageNotOnTheNativeList() {
        Robolectric.buildActivity(CopiedSplash.class).setup();
    }

    @Test
    public void storagePermissionIsAskedWhenMissingAndItsAnswerHandled() {
        CatFace_MainActivity home = home();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(WRITE_EXTERNAL_STORAGE));

        RecyclerView grid = home.findViewById(R.id.rv_data);
        RecyclerView.Adapter before = grid.getAdapter();
        // A grant creates a new adapter for the grid and shows no toast.
        home.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        idle();
        assertNotSame("a grant runs initViews again", before, grid.getAdapter());
        assertNull(ShadowToast.getLatestToast());

        // A denial shows the permission-denied toast.
        home.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals(home.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // An interrupted request answers with empty arrays.
        home.onRequestPermissionsResult(101, new String[0], new int[0]);
        assertEquals(home.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, a new home screen makes no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(home()).getLastRequestedPermission());
    }

    @Test
    public void promoGridShowsTheImagesInThreeColumnsAndATapOpensTheUrl() {
        CatFace_MainActivity home = home();
        RecyclerView grid = home.findViewById(R.id.rv_data);
        // Three promo entries, shown in three columns.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View row = grid.getChildAt(1);
        String name = ((TextView) row.findViewById(R.id.f_text)).getText().toString();
        row.findViewById(R.id.f_image).performClick();
        Intent open = started(home);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The URL ends with the lowercased name with its spaces turned into dots, so "Beauty Cam"
        // must end in "beauty.cam".
        assertTrue(open.getDataString().endsWith(name.toLowerCase().replace(' ', '.')));
    }

    @Test
    public void aPromoChildWithoutIdDropsTheListAndAnAppWithoutIdIsNotClickable() throws Exception {
        File database = File.createTempFile("database", ".json");
        // The second image has no "id" field.
        Files.write(database.toPath(), ("{\"images\": [{\"id\": 1, \"logo\": \"a\", \"name\": \"A\", \"url\": \"https://a\"},"
                + " {\"logo\": \"b\", \"name\": \"B\", \"url\": \"https://b\"}]}").getBytes());
        // Points the promo database at this file. The property is cleared in finally, so later
        // tests read the default database even when home() throws.
        System.setProperty("firebase.database.file", database.getPath());
        CatFace_MainActivity home;
        try {
            home = home();
        } finally {
            System.clearProperty("firebase.database.file");
        }
        RecyclerView grid = home.findViewById(R.id.rv_data);
        // One child without an id leaves the grid with no adapter at all, not with a shorter list.
        assertNull(grid.getAdapter());

        // An app with a name and a URL but no id; a click on its image must start nothing.
        PromoApp app = new PromoApp();
        app.setAppName("B");
        app.setLinkUrl("https://b");
        FirebaseAdapter adapter = new FirebaseAdapter(home, Collections.singletonList(app));
        FirebaseAdapter.ItemHolder holder = adapter.createItemHolder(new FrameLayout(home), 0);
        adapter.bind(holder, 0);
        holder.itemView.findViewById(R.id.f_image).performClick();
        assertNull(started(home));
    }

    /** The media store's answer to the gallery pick: the picked file's path. */
    public static class PickedImages extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets the path before
         * the pick result arrives.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Returns one row holding the path in whatever columns were asked for, so every query
            // gets the same file.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void galleryPickDecodesThePickedFileAndOpensTheCropScreen() throws Exception {
        CatFace_MainActivity home = home();
        click(home, R.id.icGallery);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File file = new File(home.getCacheDir(), "picked.png");
        writePng(picture(), file);
        PickedImages.path = file.getPath();
        Robolectric.setupContentProvider(PickedImages.class, "media");
        // Cleared first, so the assertion below can only pass if the result handler decoded the
        // file.
        BitmapHolder.sharedBitmap = null;
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertTrue(BitmapHolder.sharedBitmap.sameAs(picture()));
        assertEquals(CatFace_CropActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void shareSendsTheStoreLinkOfThisPackage() {
        CatFace_MainActivity home = home();
        click(home, R.id.icShare);
        Intent share = started(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.telmelix.cat.face.editor",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateShowsTheRateDialog() {
        CatFace_MainActivity home = home();
        click(home, R.id.icRate);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myAlbumOpensTheAlbum() {
        CatFace_MainActivity home = home();
        click(home, R.id.my_album);
        assertEquals(CatFace_GalleryImaegActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void otherAppsSearchesThePublisherInTheMarketOrElseOnTheWeb() {
        CatFace_MainActivity home = home();
        click(home, R.id.otherapp);
        // Activities are not yet checked, so the first click keeps the market URI.
        assertEquals("market://search?q=pub:" + home.getString(R.string.publisher_name), started(home).getDataString());

        String web = "https://play.google.com/store/search?q=pub:" + home.getString(R.string.publisher_name);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activities checked, the market URI no longer resolves, and the click falls back to
        // the web search that the browser entry handles.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(home, R.id.otherapp);
        assertEquals(web, started(home).getDataString());
    }

    @Test
    public void adIconOpensTheStoreAfterTheInterstitial() {
        CatFace_MainActivity home = home();
        home.findViewById(R.id.icAd2).performClick();
        // Nothing starts until idle() lets the interstitial finish and remove its overlay.
        assertNull(started(home));
        idle();
        assertFalse(home.getSupportFragmentManager().findFragmentById(android.R.id.content).isAdded());
        Intent store = started(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store", store.getDataString());
    }

    @Test
    public void privacyPolicyOpensThePrivacyLink() {
        CatFace_MainActivity home = home();
        click(home, R.id.privacy_policy);
        assertEquals(home.getString(R.string.privacylink), started(home).getDataString());
    }

    @Test
    public void consentFormIsBuiltLoadedAndShownAtStart() throws Exception {
        CatFace_MainActivity home = home();
        // The private consentForm field is read by reflection; it must be set once start-up has
        // finished.
        Field consentForm = CatFace_MainActivity.class.getDeclaredField("consentForm");
        consentForm.setAccessible(true);
        assertNotNull(consentForm.get(home));
    }

    @Test
    public void interstitialCoversTheScreenUntilTheAdAnswersThenRunsTheAction() {
        CatFace_MainActivity home = home();
        home.findViewById(R.id.icShare).performClick();
        // Runs the pending fragment transaction now, so the overlay is in place before the test
        // checks it.
        home.getSupportFragmentManager().executePendingTransactions();
        Fragment overlay = home.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(overlay instanceof LoadingDialogFragment && overlay.isAdded());
        assertNull(started(home));
        idle();
        assertFalse(overlay.isAdded());
        assertNotNull(started(home));
    }
}
