/*
 * Result screen for a saved image. onCreate reads the "path" extra, shows that file, loads a
 * banner ad and fills a shuffled three-column grid from the Firebase "Trending" node. The share
 * buttons build an ACTION_SEND intent with a file Uri of the image and a store link; three of them
 * target a fixed app package. Each share runs only after showInterstitialAd finishes, using the
 * same overlay-then-ad flow as the main screen. A static counter routes the system back press so
 * the first one shows a rating dialog, while the on-screen back icon leaves at once.
 */
package com.telmelix.cat.face.editor.CatFace_activities;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.telmelix.cat.face.editor.R;
import com.telmelix.cat.face.editor.RateDialog;
import com.telmelix.cat.face.editor.a.FirebaseAdapter;
import com.telmelix.cat.face.editor.d.PromoApp;
import com.telmelix.cat.face.editor.f.LoadingDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CatFace_SavedActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView facebookButton, instagramButton, whatsappButton, moreButton;
    ImageView ad2Icon;
    ImageView backIcon;
    ImageView savedImage;
    String imagePath;
    File imageFile;
    Uri imageUri;
    /**
     * Static, so the count is shared by every instance for the life of the process. First press
     * gives 1 and shows the dialog; the next gives 2 and leaves. A later instance starts at 2, so
     * its first press gives 3 and leaves at once.
     */
    private static long backPressCount;
    FragmentManager fragmentManager;
    LoadingDialogFragment adFragment;
    private FirebaseAdapter adapter;
    private RecyclerView recyclerView;
    private DatabaseReference databaseReference;
    private FirebaseDatabase database;
    /**
     * Store link added as EXTRA_TEXT by the three package-targeted shares.
     */
    String shareUrl = "https://play.google.com/store/apps/details?id=face.ten.cat";
    private List<PromoApp> items = new ArrayList<>();

    boolean adShown = false;

    /**
     * imagePath must be set before this runs, or new File throws NullPointerException; onCreate
     * reads the "path" extra first for that reason.
     */
    private void initViews() {

        backIcon = findViewById(R.id.icBack);
        savedImage = findViewById(R.id.imgSaved);
        facebookButton = findViewById(R.id.btnFb);
        instagramButton = findViewById(R.id.btnInsta);
        whatsappButton = findViewById(R.id.btnWatsap);
        moreButton = findViewById(R.id.btnMore);
        ad2Icon = findViewById(R.id.icAd2);
        recyclerView = findViewById(R.id.rv_data);

        imageFile = new File(imagePath);
        // Below API 24 this is a file scheme Uri; from API 24 on, the bare path string is parsed
        // as a Uri with no scheme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imageUri = Uri.fromFile(imageFile);
        } else {
            imageUri = Uri.parse(imageFile.toString());
        }

        savedImage.setImageURI(imageUri);

        backIcon.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        ad2Icon.setOnClickListener(this);

        loadTrendingImages();
    }

    /**
     * Same one-time read and parsing rules as the promo grid on the main screen, but on the
     * "Trending" node. A missing child or non-numeric id throws into the catch, so no grid is
     * shown at all.
     */
    private void loadTrendingImages() {
        database = FirebaseDatabase.getInstance();
        databaseReference = database.getReference("Trending");
        final List<PromoApp> items = new ArrayList<>();

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                try {
                    if (snapshot.getValue() != null) {
                        for (DataSnapshot item_snapshot : snapshot.getChildren()) {
                            PromoApp item = new PromoApp();
                            item.setAppId(Integer.valueOf(item_snapshot.child("id").getValue().toString()));
                            item.setLogoUrl(item_snapshot.child("logo").getValue().toString());
                            item.setAppName(item_snapshot.child("name").getValue().toString());
                            item.setLinkUrl(item_snapshot.child("url").getValue().toString());
                            items.add(item);
                        }
                        Collections.shuffle(items);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                        adapter = new FirebaseAdapter(CatFace_SavedActivity.this, items);
                        recyclerView.setAdapter(adapter);
                        Log.d("firebaseImages", "firebaseImages");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A cancelled read is ignored, leaving the grid empty.
            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Shows the loading overlay, loads a fresh interstitial, and runs onClosed, when it is not
     * null, either after the ad closes or right after a load failure.
     */
    void showInterstitialAd(final Runnable onClosed) {

        showFragment();
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        interstitialAd.loadAd(adRequestBuilder.build());

        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {

                // The ad is shown before the overlay is removed; the share action waits for
                // onAdClosed.
                if (interstitialAd.isLoaded()) {

                    interstitialAd.show();
                    adFragment.dismiss();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {

                super.onAdFailedToLoad(i);
                // On failure the overlay goes away and the share runs at once without an ad.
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
     * Adds a new loading overlay over android.R.id.content on the back stack, and needs
     * fragmentManager set in onCreate.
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
    public void onBackPressed() {

        // The counter is incremented before it is tested, so the rating dialog can appear only
        // once per process.
        backPressCount++;

        // the first back press shows the rating dialog instead of leaving
        if (backPressCount == 1) {

            RateDialog rateDialog = new RateDialog(this);
            rateDialog.show();
            rateDialog.getWindow().setLayout(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        } else if (backPressCount > 1) {

            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View view) {

        Runnable r = null;

        switch (view.getId()) {
            case R.id.icBack:
                // Calls the superclass directly, so the on-screen back icon skips both the counter
                // and the rating dialog.
                super.onBackPressed();
                return;

            case R.id.icAd2:

                // Opens the store at once, with no interstitial.
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store")));
                return;

            case R.id.btnFb:

                r = new Runnable() {

                    @Override
                    public void run() {

                        try {
                            // The stream is a file scheme Uri built from imagePath. setPackage
                            // limits delivery to one app, and when no such app is installed
                            // startActivity throws, which the catch turns into the not-found
                            // toast.
                            Intent shareIntent = new Intent(
                                    android.content.Intent.ACTION_SEND);
                            Uri uri = Uri
                                    .fromFile(new File(imagePath));
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.setPackage("com.facebook.katana");
                            startActivity(shareIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(CatFace_SavedActivity.this, getString(R.string.fb_app_not_found), Toast.LENGTH_LONG).show();
                        }

                    }
                };
                break;

            case R.id.btnInsta:

                r = new Runnable() {

                    @Override
                    public void run() {

                        try {
                            // Same as the previous share but aimed at another package, with its
                            // own not-found message.
                            Intent shareIntent = new Intent(
                                    android.content.Intent.ACTION_SEND);
                            Uri uri = Uri
                                    .fromFile(new File(imagePath));
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.setPackage("com.instagram.android");
                            startActivity(shareIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(CatFace_SavedActivity.this, getString(R.string.insta_app_not_found), Toast.LENGTH_LONG).show();
                        }

                    }
                };
                break;

            case R.id.btnWatsap:

                r = new Runnable() {

                    @Override
                    public void run() {

                        try {
                            // Same share again for a third package and its not-found message.
                            Intent shareIntent = new Intent(
                                    android.content.Intent.ACTION_SEND);
                            Uri uri = Uri
                                    .fromFile(new File(imagePath));
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.setPackage("com.whatsapp");
                            startActivity(shareIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(CatFace_SavedActivity.this, getString(R.string.wtsapp_app_not_found), Toast.LENGTH_LONG).show();
                        }
                    }
                };
                break;

            case R.id.btnMore:

                r = new Runnable() {

                    @Override
                    public void run() {

                        try {
                            // No setPackage call here, so any installed app that accepts the
                            // intent can receive it.
                            Intent shareIntent = new Intent(
                                    android.content.Intent.ACTION_SEND);
                            Uri uri = Uri
                                    .fromFile(new File(imagePath));
                            shareIntent.setType("image/ ");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=face.ten.cat");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(shareIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(CatFace_SavedActivity.this, getString(R.string.insta_app_not_found), Toast.LENGTH_LONG).show();
                        }
                    }
                };

                break;

            default:
                return;
        }
        // Every case that breaks out of the switch has set r before this call.
        showInterstitialAd(r);
    }


    /**
     * The order matters: the layout is set first, then imagePath is read because initViews uses
     * it, then the banner loads, and finally fragmentManager is assigned before any click can
     * reach showFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cat_face_activity_saved);
        imagePath = getIntent().getStringExtra("path");
        initViews();
        final AdView adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        fragmentManager = getSupportFragmentManager();
    }
}
