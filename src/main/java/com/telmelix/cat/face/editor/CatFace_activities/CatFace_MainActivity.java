/*
 * Home screen of the editor. In onCreate it checks storage permission on API 23 and later, then
 * wires the click handlers and fills a three-column grid with shuffled promo entries read once
 * from the Firebase "images" node. It also requests ad consent information and shows a consent
 * form as soon as that form loads. Four of the seven clickable views wrap their action in a
 * Runnable that showInterstitialAd runs after the ad closes or fails to load; privacy, other apps
 * and rate act at once. Result 177 decodes a gallery pick into ObveLia.BitmapHolder.sharedBitmap
 * and opens the crop screen, while result 188 reads photoDir/fileName into the same holder, opens
 * the editor and deletes the file.
 */
package com.telmelix.cat.face.editor.CatFace_activities;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.telmelix.cat.face.editor.CatFace_CropActivity;
import com.telmelix.cat.face.editor.CatFace_GalleryImaegActivity;
import com.telmelix.cat.face.editor.R;
import com.telmelix.cat.face.editor.RateDialog;
import com.telmelix.cat.face.editor.a.FirebaseAdapter;
import com.telmelix.cat.face.editor.d.PromoApp;
import com.telmelix.cat.face.editor.f.LoadingDialogFragment;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CatFace_MainActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView galleryIcon;
    ImageView shareIcon;
    ImageView rateIcon;
    ImageView ad2Icon;
    ImageView privacyPolicyIcon;
    LinearLayout otherAppLayout, myAlbumLayout;
    /**
     * Directory and name of the file that getImageUri points at; request 188 reads that file and
     * then deletes it.
     */
    File photoDir;
    String fileName;
    /**
     * Holds the last Uri built by getImageUri while handling request 188.
     */
    private Uri imageUri;
    private FirebaseAdapter adapter;
    private RecyclerView recyclerView;
    private DatabaseReference databaseReference;
    private FirebaseDatabase database;
    /**
     * Assigned in onCreate; showFragment needs it to add the loading overlay, so no ad flow may
     * start before that assignment.
     */
    FragmentManager fragmentManager;
    /**
     * Replaced on every showFragment call; the ad listener dismisses whichever instance is current
     * when its callback fires.
     */
    LoadingDialogFragment adFragment;
    /**
     * Kept in a field so the loaded callback can call show on the same form that load was called
     * on.
     */
    ConsentForm consentForm;

    /**
     * Requests read and write storage together under code 101; onRequestPermissionsResult receives
     * the answer and calls initViews only when the first entry, read, is granted.
     */
    private void requestStoragePermission() {

        android.support.v4.app.ActivityCompat.requestPermissions(this,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"},
                101);
    }

    /**
     * Checks only the write permission and returns true when it is granted; read is not checked
     * separately.
     */
    private boolean hasWritePermission() {

        int writeStorage = android.support.v4.content.ContextCompat.checkSelfPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        return writeStorage == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Binds the views, starts the one-time Firebase promo read, registers this activity as the
     * click listener for all seven views, then starts the consent request and builds and loads the
     * consent form.
     */
    private void initViews() {

        galleryIcon = findViewById(R.id.icGallery);
        shareIcon = findViewById(R.id.icShare);
        rateIcon = findViewById(R.id.icRate);
        ad2Icon = findViewById(R.id.icAd2);
        privacyPolicyIcon = findViewById(R.id.privacy_policy);
        otherAppLayout = findViewById(R.id.otherapp);
        myAlbumLayout = findViewById(R.id.my_album);
        recyclerView = findViewById(R.id.rv_data);

        // loadImages, called next, fetches the instance again and points databaseReference at the
        // "images" node.
        database = FirebaseDatabase.getInstance();
        databaseReference = database.getReference("data");
        loadImages();

        galleryIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        rateIcon.setOnClickListener(this);
        ad2Icon.setOnClickListener(this);
        myAlbumLayout.setOnClickListener(this);
        privacyPolicyIcon.setOnClickListener(this);
        otherAppLayout.setOnClickListener(this);

        // Both consent-update callbacks are empty, so the returned status is never used here.
        ConsentInformation consentInformation = ConsentInformation.getInstance(CatFace_MainActivity.this);
        String[] publisherIds = new String[]{getString(R.string.publisheradmobid)};

        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {

            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {

            }
        });

        // If the privacy link string is not a valid URL, the exception is only printed and
        // privacyUrl stays null when it is passed to the builder.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacylink));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The form offers personalized, non-personalized and ad-free choices. Its loaded callback
        // shows the form at once, so load must be called after build, and all other callbacks are
        // empty.
        consentForm = new ConsentForm.Builder(this, privacyUrl).withListener(new ConsentFormListener() {

            @Override
            public void onConsentFormLoaded() {

                consentForm.show();
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean aBoolean) {

            }

            @Override
            public void onConsentFormError(String s) {

            }

            @Override
            public void onConsentFormOpened() {

            }
        }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().withAdFreeOption().build();
        consentForm.load();

    }

    /**
     * Returns a file scheme Uri below API 24. From API 24 on it returns a content Uri from
     * FileProvider, whose authority string must match a provider declared for the app or
     * getUriForFile throws.
     */
    private Uri getImageUri() {

        File photo = new File(photoDir, fileName);

        if (Build.VERSION.SDK_INT < 24) {

            return Uri.fromFile(photo);
        } else {

            return FileProvider.getUriForFile(this, "com.telmelix.cat.face.editor.provider", photo);
        }
    }

    /**
     * Reads the "images" node once. Each child needs id, logo, name and url children, and id must
     * parse as an integer. For example, a child with id "3" becomes a PromoApp with appId 3. The
     * list is shuffled so the order changes on each launch, and the grid uses three columns.
     */
    private void loadImages() {
        database = FirebaseDatabase.getInstance();
        databaseReference = database.getReference("images");
        final List<PromoApp> items = new ArrayList<>();

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                try {
                    // A missing or empty node has a null value, so the grid is never given an
                    // adapter.
                    if (snapshot.getValue() != null) {
                        for (DataSnapshot item_snapshot : snapshot.getChildren()) {
                            PromoApp item = new PromoApp();
                            // A missing child yields a null value, so toString throws. A
                            // non-numeric id throws NumberFormatException. Either exception lands
                            // in the catch below and drops the whole list, not just that entry.
                            item.setAppId(Integer.valueOf(item_snapshot.child("id").getValue().toString()));
                            item.setLogoUrl(item_snapshot.child("logo").getValue().toString());
                            item.setAppName(item_snapshot.child("name").getValue().toString());
                            item.setLinkUrl(item_snapshot.child("url").getValue().toString());
                            items.add(item);
                        }
                        Collections.shuffle(items);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                        adapter = new FirebaseAdapter(CatFace_MainActivity.this, items);
                        recyclerView.setAdapter(adapter);
                        Log.d("firebaseImages", "firebaseImages");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A cancelled read is ignored and leaves the grid empty.
            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Adds the loading fragment, then requests the ad. onClosed may be null, and it is run from
     * both onAdFailedToLoad and onAdClosed.
     */
    void showInterstitialAd(final Runnable onClosed) {

        showFragment();
        // Each call builds a fresh InterstitialAd, so nothing is cached between taps.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        interstitialAd.loadAd(adRequestBuilder.build());

        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {

                // The ad is shown before the overlay is removed; the tap's action waits for
                // onAdClosed.
                if (interstitialAd.isLoaded()) {

                    interstitialAd.show();
                    adFragment.dismiss();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {

                super.onAdFailedToLoad(i);
                // On load failure the overlay is removed and the action runs at once, so the tap
                // still does its job without an ad.
                adFragment.dismiss();
                if (onClosed != null) {

                    onClosed.run();
                }
            }

            @Override
            public void onAdClosed() {

                super.onAdClosed();
                if (onClosed != null) {
                    onClosed.run();
                }
            }
        });
    }

    /**
     * Adds a new LoadingDialogFragment over android.R.id.content and puts the transaction on the
     * back stack. fragmentManager must already be set or this throws NullPointerException.
     */
    public void showFragment() {

        adFragment = new LoadingDialogFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, adFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request 188 ignores resultCode and data; it always reads the file at photoDir/fileName.
        if (requestCode == 188) {
            imageUri = getImageUri();
            if (imageUri == null) {
                Log.e("Error", "Error wile fetching image from gallery");
            } else {
                try {
                    // The Uri is turned into a string and parsed back before the content resolver
                    // decodes it into the shared bitmap holder.
                    ObveLia.BitmapHolder.sharedBitmap = MediaStore.Images.Media.getBitmap(
                            getContentResolver(), Uri.parse(String.valueOf(imageUri)));
                    Intent i = new Intent(this, CatFace_EditorActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                    // The source file is deleted only after the editor has started; the decoded
                    // bitmap is already held in memory.
                    if (imageUri != null) {

                        File sourceFile = new File(photoDir, fileName);
                        if (sourceFile.exists()) {
                            sourceFile.delete();
                        }
                    }
                } catch (Exception e) {
                    // Any decode or start failure is only printed, and the user stays on this
                    // screen.
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

        } else {
            // A gallery pick needs RESULT_OK and non-null data. A cancelled pick does nothing.
            if (requestCode == 177 && resultCode == RESULT_OK && data != null) {
                try {
                    Uri selectedimg = data.getData();
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    // Queries the DATA column to turn the picked content Uri into a filesystem
                    // path for BitmapFactory.
                    Cursor c = getContentResolver().query(selectedimg, filePath, null, null, null);
                    // On an empty cursor getString throws; the finally block still closes the
                    // cursor and the outer catch swallows the error. A null cursor throws
                    // NullPointerException into the same catch.
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    String picturePath;
                    try {
                        picturePath = c.getString(columnIndex);
                    } finally {
                        c.close();
                    }
                    // decodeFile returns null for a file it cannot decode, and the crop screen is
                    // started in that case too.
                    ObveLia.BitmapHolder.sharedBitmap = null;
                    ObveLia.BitmapHolder.sharedBitmap = BitmapFactory.decodeFile(picturePath);
                    Intent intent = new Intent(CatFace_MainActivity.this, CatFace_CropActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Actions that must wait behind an interstitial are stored in r and handed to
     * showInterstitialAd after the switch. Actions that return from inside the switch run without
     * an ad, and unknown view ids do nothing.
     */
    @Override
    public void onClick(View view) {

        Runnable r = null;
        switch (view.getId()) {
            case R.id.icGallery:

                r = new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 177);
                    }
                };
                break;

            case R.id.icShare:

                r = new Runnable() {
                    @Override
                    public void run() {

                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        // Shares a store link built from this app's own package name as plain
                        // text.
                        i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                        i.setType("text/plain");
                        startActivity(i);
                    }
                };
                break;

            case R.id.icAd2:

                r = new Runnable() {
                    @Override
                    public void run() {

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store")));
                    }
                };
                break;

            // Tries the market scheme first. If no app can handle it, ActivityNotFoundException
            // triggers the https store search for the same publisher name.
            case R.id.otherapp:

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "market://search?q=pub:" + getResources().getString(R.string.publisher_name))));
                } catch (ActivityNotFoundException anfe) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/search?q=pub:" + getResources().getString(R.string.publisher_name))));
                }
                return;

            case R.id.privacy_policy:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.privacylink))));
                return;

            case R.id.my_album:

                r = new Runnable() {
                    @Override
                    public void run() {

                        Intent i = new Intent(CatFace_MainActivity.this, CatFace_GalleryImaegActivity.class);
                        startActivity(i);
                    }
                };

                break;

            case R.id.icRate:

                // The window is set to full width and wrap-content height only after show has been
                // called.
                RateDialog rateDialog = new RateDialog(this);
                rateDialog.show();
                rateDialog.getWindow().setLayout(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                return;

            default:
                return;
        }

        // Every case that reaches this call has set r, so the ad flow always has an action to run.
        showInterstitialAd(r);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cat_face_activity_main);

        // Runtime permissions apply from API 23; below that views are set up directly.
        if (Build.VERSION.SDK_INT >= 23) {

            if (hasWritePermission()) {

                initViews();
            } else {

                requestStoragePermission();
            }
        } else {

            initViews();
        }

        // Must be assigned before any tap can reach showFragment.
        fragmentManager = getSupportFragmentManager();

        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Codes 101 and 102 are handled alike and look only at grantResults[0]. For a 101 request
        // that entry is read storage, so a granted read with a denied write still calls initViews.
        switch (requestCode) {

            case 101:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    initViews();
                    return;
                }

                break;

            case 102:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    initViews();
                    return;
                }
                break;

            default:
                // Unknown request codes return without the toast.
                return;
        }

        // Reached only when request 101 or 102 is not granted or is interrupted.
        Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
    }
}
