/*
 * Runs a photo editor screen that starts from either an image file named in the launching intent
 * or the bitmap already in BitmapHolder.sharedBitmap. The user can apply native or Java filters
 * from a horizontal list, tune native ones with a seek bar, add image stickers from numbered asset
 * folders, turn typed text into a sticker, and drag a caption field up and down. Every filter
 * result and thumbnail is computed from BitmapHolder.sharedBitmap, so picking a new filter
 * replaces the old one rather than stacking on it. onCreate must fill effectFilters before
 * initViews, because initViews copies that array into the filter list. Saving waits behind an
 * interstitial ad, then draws mainFrame into a bitmap, paints the caption onto it, writes a PNG to
 * external storage and opens CatFace_SavedActivity with the file path.
 */
package com.telmelix.cat.face.editor.CatFace_activities;

import ObveLia.BitmapHolder;
import ObveLia.CatFace_FrameBtn;
import ObveLia.CatFace_StickerBtn;

import stickers.StickerItem;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telmelix.cat.face.editor.R;
import com.telmelix.cat.face.editor.b.EffectItem;
import com.telmelix.cat.face.editor.c.Config;
import com.telmelix.cat.face.editor.c.Settings;
import com.telmelix.cat.face.editor.e.VignetteFilter;
import com.telmelix.cat.face.editor.f.LoadingDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.fossasia.phimpme.editor.filter.PhotoProcessing;

/**
 * Every toolbar and tag view registered in initViews routes its taps to onClick below; the
 * GLSurfaceView.Renderer callbacks further down have empty bodies.
 */
public class CatFace_EditorActivity extends AppCompatActivity implements GLSurfaceView.Renderer, View.OnClickListener {

    static {
        // Runs once, when the class is first initialized, so the NativeImageProcessor library is
        // loaded before any method here can run; if the library cannot be found, class
        // initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Static, so the reference outlives a single activity instance and is reachable from other
     * classes; initViews reassigns it each time the screen is created.
     */
    public static CatFace_StickerBtn stickerView;
    public RecyclerView stickerRecycler, filterRecycler;
    public FilterAdapter filterAdapter;
    public static CatFace_FrameBtn frameView;
    float textSize = 240;
    /**
     * Colour for new text stickers and the starting colour of the picker; it is a field, so a
     * colour chosen in one text dialog carries over to the next.
     */
    int textColor = Color.BLACK;
    /**
     * Asset font files indexed by spinner position; fontIndex indexes into this array, so the
     * spinner and every typeface lookup assume exactly these eight entries.
     */
    String[] fontNames = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf", "font5.ttf", "font6.ttf", "font7.ttf", "font8.ttf"};
    EditText tagEditText;
    TextView textOverlay;
    int fontIndex;
    /**
     * Filled in initViews: index 0 is "None", index 1 is the Java VignetteFilter entry, then
     * effectFilters in order; filterIndex is the position of the last tapped entry in this list.
     */
    List<EffectItem> filterList;
    int filterIndex;
    Settings settings;
    Config config;

    /**
     * Read by the seek bar release handler, which re-applies the filter only while this is false;
     * opening the effect panel sets it to false.
     */
    boolean filterActive = false;
    boolean effectSelected = false;
    SeekBar seekBar;

    EffectItem[] effectFilters;
    EffectItem[] sketchEffects;

    private AdView adView;
    LoadingDialogFragment loadingDialog;
    FragmentManager fragmentManager;
    RelativeLayout styleLayout;

    /**
     * Returns null when the asset cannot be opened, because the IOException is swallowed, and also
     * when BitmapFactory cannot decode the stream; callers get no other signal of failure.
     */
    private Bitmap loadBitmapFromAssets(Context ctx, String path) {
        AssetManager assetManager = ctx.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }
        return bitmap;
    }


    private ImageView backButton;
    private ImageView emojiButton;
    private ImageView previewButton;
    private LinearLayout tagLayout;
    private ImageView cancelTagButton;
    private ImageView textButton;
    private ImageView effectButton;
    private ImageView mainImage, styleImage;
    private GridView gridView;
    private StickerGridAdapter gridAdapter;
    private FrameAdapter frameAdapter;
    private ImageView frameImage;
    private FrameLayout mainFrame;
    ViewGroup rlTag;


    private Bitmap scaleBitmap(Bitmap bitmap, int by) {
        // The cast avoids integer division: 1 / (float) 5 gives 0.2, while 1 / 5 would give 0 and
        // a zero-size result.
        float scaleWidth = 1 / (float) by;
        float scaleHeight = scaleWidth;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // RECREATE THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        return resizedBitmap;
    }

    /**
     * Must run after setContentView, because it looks up every view, and after effectFilters is
     * assigned, because it iterates that array.
     */
    private void initViews() {
        styleLayout = findViewById(R.id.r_style);
        emojiButton = findViewById(R.id.icEmoji);
        textButton = findViewById(R.id.icText);
        backButton = findViewById(R.id.icBack);
        effectButton = findViewById(R.id.image_effect);
        frameImage = findViewById(R.id.frame_image);
        stickerView = findViewById(R.id.sticker_view);
        frameView = findViewById(R.id.frame_view);
        mainImage = findViewById(R.id.mainImag);
        styleImage = findViewById(R.id.styleImag);
        stickerRecycler = findViewById(R.id.recyclerSticker);
        filterRecycler = findViewById(R.id.recyclerfilter);
        cancelTagButton = findViewById(R.id.cancle_tag);
        gridView = findViewById(R.id.gridView);
        mainFrame = findViewById(R.id.mainFrame);
        tagLayout = findViewById(R.id.layout_tag);
        rlTag = findViewById(R.id.rl_tag);
        tagEditText = rlTag.findViewById(R.id.tag_edit_text);
        previewButton = findViewById(R.id.icPreview);


        filterList = new ArrayList<>();
        filterList.add(new EffectItem(null, "None"));
        filterList.add(new EffectItem(new VignetteFilter(), "Lomo"));
        // Each effect lands two places after its array index; for example the first entry of
        // effectFilters ends up at filterList index 2.
        for (int i = 0; i < effectFilters.length; i++) {
            filterList.add(effectFilters[i]);
        }

        filterAdapter = new FilterAdapter(filterList);
        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(filterLayoutManager);
        filterRecycler.setAdapter(filterAdapter);

        settings = new Settings();
        config = new Config();


        // The second argument is the number of stickers in that category; the category at list
        // index i reads asset folder i + 1, so the first item opens folder "1" with files 0.png to
        // 25.png.
        ArrayList<StickerItem> items = new ArrayList<>();
        items.add(new StickerItem(R.drawable.imga1, 26));
        items.add(new StickerItem(R.drawable.imga2, 15));
        items.add(new StickerItem(R.drawable.imga3, 12));
        items.add(new StickerItem(R.drawable.imga4, 4));
        items.add(new StickerItem(R.drawable.imga5, 7));
        items.add(new StickerItem(R.drawable.imga6, 14));

        frameAdapter = new FrameAdapter(items);
        LinearLayoutManager stickerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stickerRecycler.setLayoutManager(stickerLayoutManager);
        stickerRecycler.setAdapter(frameAdapter);


        // An "image" extra takes priority and is decoded from that file path into
        // BitmapHolder.sharedBitmap, which the filters start from. Without it, the editor shows
        // BitmapHolder.sharedBitmap.
        if (getIntent().getStringExtra("image") != null) {

            String mCurrentPhotoPath = getIntent().getStringExtra("image");
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // decodeFile returns null for a path that cannot be read or decoded, and that null is
            // stored as the shared bitmap that every filter starts from.
            Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
            BitmapHolder.sharedBitmap = bitmap;
            mainImage.setImageBitmap(bitmap);
        } else {
            mainImage.setImageBitmap(BitmapHolder.sharedBitmap);
        }

        // mainImage has no case of its own in onClick, so tapping it only leaves tag mode and
        // hides the cancel button.
        mainImage.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        tagLayout.setOnClickListener(this);
        cancelTagButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);

        rlTag.setOnClickListener(this);
        tagEditText.setOnClickListener(this);

        // Every touch on the tag area goes to onTagTouch, which always returns true, so the event
        // is consumed here either way.
        rlTag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, final MotionEvent event) {
                return onTagTouch(view, event);
            }
        });
        seekBar = findViewById(R.id.sb_value);
        // Starting value only; tapping any filter resets the bar to 50, the strength its preview
        // was rendered with.
        seekBar.setProgress(125);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Re-runs native processing on the untouched shared bitmap with the current list
                // entry and the bar's value as strength, so moving the bar replaces the earlier
                // strength instead of compounding it; entries with a Java filter, such as the
                // vignette, are skipped and the bar has no effect on them.
                if (!filterActive && !filterList.get(filterIndex).hasFilter) {
                    mainImage.setImageBitmap(PhotoProcessing.processImage(BitmapHolder.sharedBitmap, filterList.get(filterIndex).index, seekBar.getProgress()));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each click leaves tag mode and hides the cancel button first; only the tag-related cases
        // below turn them back on.
        tagMode = false;
        cancelTagButton.setVisibility(View.GONE);
        switch (view.getId()) {

            case R.id.icEmoji:
                // The sticker list, filter list, sticker grid and seek bar act as alternative
                // bottom panels, so each case hides the ones it does not show.
                filterRecycler.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                break;
            case R.id.icBack:
                onBackPressed();
                break;
            case R.id.icText:
                gridView.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                showTextDialog();
                break;
            case R.id.image_effect:
                stickerRecycler.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                filterActive = false;
                effectSelected = true;
                gridView.setVisibility(View.GONE);
                break;

            case R.id.icPreview:
                // The save is deferred until the interstitial is closed or fails to load; nothing
                // is written to storage before then.
                showInterstitialThen(new Runnable() {
                    @Override
                    public void run() {
                        saveAndPreview();
                    }
                });
                break;
            case R.id.layout_tag:
                // Entering tag mode makes onTagTouch drag the caption field instead of forwarding
                // touches to the sticker view.
                tagMode = true;
                tagEditText.setVisibility(View.VISIBLE);
                stickerRecycler.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                tagEditText.setVisibility(View.VISIBLE);
                break;

            case R.id.tag_edit_text:
                cancelTagButton.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_tag:
                cancelTagButton.setVisibility(View.GONE);
                tagMode = true;
                break;
            case R.id.cancle_tag:
                // Clearing and hiding the field also removes the caption from the next save,
                // because saveAndPreview draws it only while the field is visible.
                tagEditText.setText("");
                tagEditText.setVisibility(View.GONE);
                cancelTagButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Index 0 holds the finger's Y at ACTION_DOWN and index 1 holds the field's Y at that moment;
     * a move is applied relative to both, so the field does not jump to the finger.
     */
    final float[] touchDownPos = new float[2];
    final float[] touchOffset = new float[1];
    boolean tagMode = false;

    // In tag mode the tag text field is dragged vertically; otherwise touches go to the sticker view.
    public boolean onTagTouch(View btn, final MotionEvent event) {
        if (tagMode) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    touchDownPos[0] = event.getY(); // Store the touch position of Y.
                    touchDownPos[1] = tagEditText.getY(); // Store the starting position of the text field in Y.
                    break;

                case MotionEvent.ACTION_UP:
                    cancelTagButton.setVisibility(View.VISIBLE);
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    break;

                case MotionEvent.ACTION_MOVE:
                    Log.e("ddf", "==========");
                    // Example: a press at y 400 with the field at 300, then a move to y 460, gives
                    // an offset of 60, so the field goes to 360 and the cancel button to 363; the
                    // button stays hidden until ACTION_UP.
                    touchOffset[0] = event.getY() - touchDownPos[0]; // Get the moved difference of the touch position of the field.
                    Log.e("a", "yDelta       " + touchOffset[0]);
                    Log.e("v", "event.getY() " + event.getY());
                    Log.e("f", "y            " + touchDownPos[0]);
                    Log.e("d", "btn.getY()   " + tagEditText.getY());

                    tagEditText.setY(touchDownPos[1] + touchOffset[0]);
                    cancelTagButton.setY(touchDownPos[1] + touchOffset[0] + 3);
                    cancelTagButton.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Outside tag mode the unchanged event, still in this container's coordinates, is
            // handed to the sticker view.
            stickerView.dispatchTouchEvent(event);
        }
        rlTag.invalidate();
        return true;
    }


    private void saveAndPreview() {
        // The stickers are deselected and the cancel button is hidden before the frame is drawn
        // into its cache, so the capture is taken with them in that state.
        stickerView.deselectAll();
        cancelTagButton.setVisibility(View.GONE);
        mainFrame.setDrawingCacheEnabled(true);
        // The caption is painted straight onto this cached bitmap of the whole frame rather than
        // onto a copy.
        Bitmap bitmap = mainFrame.getDrawingCache();
        if (tagEditText.getVisibility() == View.VISIBLE) {
            Canvas canvas = new Canvas(bitmap);
            int[] pos1 = new int[2];
            int[] pos2 = new int[2];

            mainImage.getLocationInWindow(pos1);
            int y1 = pos1[1];

            tagEditText.getLocationInWindow(pos2);
            int y2 = pos2[1];


            Paint rectPaint = new Paint();
            // Semi-transparent black (alpha 0x99) behind the caption text.
            rectPaint.setColor(Color.parseColor("#99000000"));
            // Converts the field's window position into bitmap rows by treating mainImage's top as
            // row 0; for example, an image top at 200 and a field top at 560 give a band from row
            // 360 to 360 plus the field height.
            int startY = (y2 - y1);
            canvas.drawRect(new Rect(0, startY, tagEditText.getWidth(), startY + tagEditText.getHeight()), rectPaint);

            Paint paint = new Paint();
            paint.setTextSize(tagEditText.getTextSize());


            paint.setColor(Color.WHITE);
            Rect textRect = new Rect();
            paint.getTextBounds(tagEditText.getText().toString(), 0, tagEditText.getText().length(), textRect);


            // Centres the text across mainImage; a 1080-pixel-wide image and a 400-pixel-wide text
            // give x = 340.
            int x = ((mainImage.getWidth()) - textRect.width()) / 2;

            Log.e("ddsf", ((tagEditText.getHeight() - textRect.height()) / 2) + "f");


            // The baseline sits one text height below the band's top, so the glyphs start near the
            // top edge of the band.
            canvas.drawText(tagEditText.getText().toString(), x, startY + textRect.height(), paint);
        }
        try {


            // If the folder cannot be created, opening the output stream below throws, and the
            // catch block shows the failure toast.
            File folder = new File(Environment.getExternalStorageDirectory()
                    + "/Pixel");

            if (!folder.exists()) {
                folder.mkdirs();
            }

            // Names have one-second resolution and no extension, so two saves within the same
            // second write to the same file.
            String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
            final File f = new File(folder.getAbsolutePath() + "/" + timeStamp);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            FileOutputStream outStream;
            outStream = new FileOutputStream(f);
            // Same width and height, so this produces an unscaled bitmap; for PNG the quality
            // value 100 is ignored because the format is lossless.
            Bitmap out = Bitmap.createScaledBitmap(bitmap, width, height,
                    false);
            out.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.close();
            // Registers the new file with the media store so other apps can see it; the completion
            // callback does nothing.
            MediaScannerConnection.scanFile(this,
                    new String[]{f.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

            // The cache is turned off on both the success and the failure path, so the next save
            // captures a fresh frame.
            mainFrame.setDrawingCacheEnabled(false);
            Intent intent = new Intent(CatFace_EditorActivity.this, CatFace_SavedActivity.class);
            // The path passed on is the same one built for the output file above.
            intent.putExtra("path", folder.getAbsolutePath() + "/" + timeStamp);
            startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
            mainFrame.setDrawingCacheEnabled(false);
            Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both the closed spinner and its drop-down rows come from getCustomView, so every row shows
     * the sample text in the font at its position.
     */
    private class FontSpinnerAdapter extends ArrayAdapter<String> {

        public FontSpinnerAdapter(Context ctx, int txtViewResourceId, String[] objects) {
            super(ctx, txtViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            // A new row is inflated and a typeface loaded from assets on each call; convertView is
            // never reused.
            View mySpinner = inflater.inflate(R.layout.cat_face_spinner_row, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.textView1);
            main_text.setText("Square Emoji");
            Typeface t = Typeface.createFromAsset(getAssets(), fontNames[position]);
            main_text.setTypeface(t);

            return mySpinner;
        }
    }

    /**
     * Opens a dialog that cannot be dismissed by tapping outside it, where the user types text and
     * picks a font and colour. On OK the text is built into a TextView that becomes a bitmap
     * sticker; Cancel only closes the dialog.
     */
    private void showTextDialog() {

        final Dialog dialog = new Dialog(CatFace_EditorActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cat_face_text_custom_dialog);
        dialog.setCancelable(false);
        final EditText editText = dialog.findViewById(R.id.et_view);
        dialog.setTitle("Text Appearance");
        dialog.show();

        final Spinner spinner = dialog.findViewById(R.id.spinner_text_style);
        ImageButton colorButton = dialog.findViewById(R.id.ibtn_color_text);

        spinner.setAdapter(new FontSpinnerAdapter(CatFace_EditorActivity.this, R.layout.cat_face_spinner_row, fontNames));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Stored in a field so the OK handler creates the overlay's typeface from the same
                // font.
                fontIndex = position;
                Typeface t = Typeface.createFromAsset(getAssets(), fontNames[fontIndex]);
                editText.setTypeface(t);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                yuku.ambilwarna.AmbilWarnaDialog colorPicker = new yuku.ambilwarna.AmbilWarnaDialog(CatFace_EditorActivity.this, textColor, new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
                        // Updates the shared colour, the preview text and the swatch button
                        // together.
                        textColor = color;
                        editText.setTextColor(textColor);
                        colorButton.setBackgroundColor(color);
                    }

                    @Override
                    public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {

                    }
                });
                colorPicker.show();
            }
        });


        Button dialogButton = dialog.findViewById(R.id.btn_cancel);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button okButton = dialog.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textOverlay = null;
                // A fresh TextView is made on each OK, and the field keeps only the latest one.
                textOverlay = new TextView(CatFace_EditorActivity.this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                textOverlay.setLayoutParams(layoutParams);
                textOverlay.setTextColor(textColor);
                Typeface t = Typeface.createFromAsset(getAssets(), fontNames[fontIndex]);
                textOverlay.setTypeface(t);
                // The one-argument setTextSize uses scaled pixels, so the sticker's size follows
                // the device's font scale.
                textOverlay.setTextSize(60);
                String content = editText.getText().toString().trim();
                // The text is padded with a space on each side; the check below trims again, so
                // input made only of whitespace is rejected with a toast and the dialog stays
                // open.
                textOverlay.setText(" " + content + " ");

                if (textOverlay.getText().toString().trim().length() == 0) {
                    Toast.makeText(CatFace_EditorActivity.this, getString(R.string.enter_text_toast), Toast.LENGTH_SHORT).show();
                } else {
                    // The view is added invisibly so it is measured and laid out inside the frame
                    // without being seen before its cache is captured.
                    textOverlay.setVisibility(View.INVISIBLE);
                    textOverlay.setDrawingCacheEnabled(false);
                    mainFrame.addView(textOverlay);
                    // Give the text view time to lay out before capturing its drawing cache as a sticker.
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {


                        }

                        @Override
                        public void onFinish() {
                            textOverlay.setDrawingCacheEnabled(true);
                            textOverlay.buildDrawingCache();
                            stickerView.setVisibility(View.VISIBLE);
                            // The dialog closes only when the timer finishes, about one second
                            // after OK, once the sticker has been added.
                            stickerView.addSticker(textOverlay.getDrawingCache(), null, mainImage.getWidth());
                            dialog.dismiss();
                        }
                    }.start();
                }
            }
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cat_face_activity_editor);
        adView = findViewById(R.id.ad_view);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Each entry pairs a display name with a number given to the EffectItem constructor.
        sketchEffects = new EffectItem[]{
                new EffectItem("pencil sketch", 221),
                new EffectItem("palacia", 203),
                new EffectItem("grain", 209),
                new EffectItem("hist equai", 210),
                new EffectItem("threshold", 211),
                new EffectItem("cartoonify", 219),
                new EffectItem("edigify", 220),

        };

        // Array order here sets the order of filters in the list after "None" and the vignette
        // entry.
        effectFilters = new EffectItem[]{
                new EffectItem("sajuno", 201),
                new EffectItem("manglow", 202),
                new EffectItem("palacia", 203),
                new EffectItem("anax", 204),
                new EffectItem("sepia", 205),
                new EffectItem("cyano", 206),
                new EffectItem("b/w", 207),
                new EffectItem("ansel", 208),
                new EffectItem("hist equai", 210),
                new EffectItem("green boost", 213),
                new EffectItem("boost red", 214),
                new EffectItem("blue boost", 215),
                new EffectItem("colour enhance", 216),
                new EffectItem("cyanisation", 217),
                new EffectItem("fade", 218),
                new EffectItem("violet tone", 222),
                new EffectItem("yellow enhance", 223)
        };

        initViews();

        // Runs after the first layout pass, when mainImage has its real size, and gives the frame,
        // style, sticker and frame-overlay views that same size.
        mainImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mainImage.getWidth(), mainImage.getHeight());
                ConstraintLayout.LayoutParams layoutParams1 = new ConstraintLayout.LayoutParams(layoutParams.width, mainImage.getHeight());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mainImage.getWidth(), mainImage.getHeight());
                frameImage.setLayoutParams(params);
                styleImage.setLayoutParams(params);
                styleImage.setLayoutParams(new RelativeLayout.LayoutParams(mainImage.getWidth(), mainImage.getHeight()));
                frameImage.setLayoutParams(new RelativeLayout.LayoutParams(mainImage.getWidth(), mainImage.getHeight()));
                stickerView.setLayoutParams(layoutParams1);
                frameView.setLayoutParams(layoutParams1);
                ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(layoutParams.width, tagEditText.getHeight());
                tagEditText.setLayoutParams(layoutParams2);
                // Puts the caption a little below the image's top edge: with mainImage at y 100
                // and a field 80 high, y = 100 + (50 - 40) = 110.
                tagEditText.setY(mainImage.getY() + (mainImage.getY() / 2 - tagEditText.getHeight() / 2));
                ViewTreeObserver obs = mainImage.getViewTreeObserver();
                // From API 16 the non-deprecated removal method is used; either way the listener
                // removes itself so the sizing runs only once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });

        // Repeats the caption positioning once the field has its own measured height, then removes
        // itself.
        tagEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tagEditText.setY(mainImage.getY() + (mainImage.getY() / 2 - tagEditText.getHeight() / 2));
                ViewTreeObserver obs = tagEditText.getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Empty renderer callbacks; no drawing is done through them here.
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int i, int i1) {

    }

    @Override
    public void onDrawFrame(GL10 gl10) {

    }

    /**
     * Binds the filter list: each cell shows a thumbnail of the shared bitmap run through that
     * filter, and a tap applies the filter to the full-size image.
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
        List<EffectItem> filters;

        public FilterAdapter(List<EffectItem> filter) {
            this.filters = filter;
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }

        @Override
        public FilterAdapter.FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }


        @Override
        public void onBindViewHolder(FilterAdapter.FilterViewHolder holder, int i) {
            bind(holder, i);

        }

        public void bind(final FilterAdapter.FilterViewHolder holder, final int position) {
            holder.nameText.setText(filters.get(position).name);
            if (position == 0) {
                // Position 0 gets a fixed drawable instead of a preview, matching the "None" entry
                // that tapping restores.
                Drawable noneDrawable = getResources().getDrawable(R.drawable.none);
                holder.imageView.setImageDrawable(noneDrawable);
            } else {
                if (filters.get(position).hasFilter) {

                    // Thumbnails come from a one-fifth-scale copy of the shared bitmap, rebuilt on
                    // every bind, so scrolling repeats the scale and filter work.
                    Bitmap bitmap = filters.get(position).filter.apply(scaleBitmap(BitmapHolder.sharedBitmap, 5));
                    holder.imageView.setImageBitmap(bitmap);
                } else {
                    // Native thumbnails use strength 50, the same value the seek bar is reset to
                    // when a filter is tapped.
                    holder.imageView.setImageBitmap(PhotoProcessing.processImage(scaleBitmap(BitmapHolder.sharedBitmap, 5), filters.get(position).index, 50));
                }
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // filterIndex is recorded before the bar reset so that a later bar release
                    // re-applies this same entry.
                    filterIndex = position;
                    seekBar.setProgress(50);
                    if (position == 0) {
                        // "None" shows the untouched shared bitmap again.
                        mainImage.setImageBitmap(BitmapHolder.sharedBitmap);
                    } else {
                        Toast.makeText(CatFace_EditorActivity.this, getString(R.string.filter_image_set_toast), Toast.LENGTH_SHORT).show();
                        if (filters.get(position).hasFilter) {
                            Bitmap bitmap = filters.get(position).filter.apply(BitmapHolder.sharedBitmap);
                            mainImage.setImageBitmap(bitmap);

                        } else {
                            mainImage.setImageBitmap(PhotoProcessing.processImage(BitmapHolder.sharedBitmap, filters.get(position).index, 50));
                        }
                    }
                }
            });
        }

        public FilterAdapter.FilterViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout parameters from the row's root are not applied
            // against the list.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_face_row_filter_view, null);
            return new FilterViewHolder(itemView);
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public TextView nameText;

            public FilterViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.img_filter_2);
                this.nameText = view.findViewById(R.id.text_filter_2);
            }
        }
    }

    /**
     * Shows one thumbnail per sticker category; tapping a category fills and shows the grid of
     * stickers in that category.
     */
    private class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
        ArrayList<StickerItem> items;

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public FrameViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.img_frame_1);
            }
        }

        public FrameAdapter(ArrayList<StickerItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(FrameAdapter.FrameViewHolder viewHolder, final int position) {
            bind(viewHolder, position);
        }

        public void bind(final FrameViewHolder viewHolder, final int position) {
            final StickerItem stickerItem = items.get(position);
            com.bumptech.glide.Glide.with(CatFace_EditorActivity.this).load(Integer.valueOf(stickerItem.drawableRes)).into(viewHolder.imageView);

            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gridView.setVisibility(View.VISIBLE);
                    // Folder numbers start at 1 while list positions start at 0, hence position +
                    // 1.
                    gridAdapter = new StickerGridAdapter(CatFace_EditorActivity.this, items.get(position).count, position + 1);
                    gridView.setAdapter(gridAdapter);
                }
            });
        }

        public FrameViewHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_face_frame_recycler_item, null);
            return new FrameViewHolder(itemView);
        }
    }

    private class StickerGridAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        int selectedPosition;
        int count;
        int folder;

        public StickerGridAdapter(Context c, int count, int folder) {
            context = c;
            inflater = LayoutInflater.from(context);
            this.count = count;
            this.folder = folder;

        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            // No item objects or ids are supplied; cells are drawn only from their position and
            // the folder number.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            StickerViewHolder holder;
            // Inflates a cell only when there is no recycled view; otherwise the holder stored in
            // the view's tag is reused.
            if (view == null) {
                view = inflater.inflate(R.layout.cat_face_sticker_item, viewGroup, false);
                holder = new StickerViewHolder();
                holder.imageView = view.findViewById(R.id.imgSticker);
                view.setTag(holder);
            } else {
                holder = (StickerViewHolder) view.getTag();
            }
            com.bumptech.glide.Glide.with(CatFace_EditorActivity.this).load("file:///android_asset/" + this.folder + "/" + position + ".png").into(holder.imageView);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    gridView.setVisibility(View.GONE);
                    selectedPosition = position;
                    stickerView.setVisibility(View.VISIBLE);
                    // Decodes the same asset file shown in the cell; if it cannot be loaded, the
                    // sticker view receives null.
                    stickerView.addSticker(loadBitmapFromAssets(CatFace_EditorActivity.this, folder + "/" + position + ".png"), null, mainImage.getWidth());

                    int[] pos1 = new int[2];
                    mainImage.getLocationInWindow(pos1);
                    int x1 = pos1[0];
                    int y1 = pos1[1];
                    Log.e("dd", x1 + "");
                    Log.e("dd", y1 + "");
                    Log.e("dd", (x1 + mainImage.getWidth()) + "");


                }
            });
            return view;
        }

        private class StickerViewHolder {
            ImageView imageView;
        }
    }


    @Override
    public void onBackPressed() {
        {
            // A back-stack entry exists once the loading overlay has been added, and in that case
            // Back closes the whole activity instead of popping the fragment.
            if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Adds the loading fragment over the activity's content root and records it on the back stack;
     * commitAllowingStateLoss lets the commit go through even after the activity state has been
     * saved.
     */
    public void showLoadingDialog() {
        loadingDialog = new LoadingDialogFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, loadingDialog).addToBackStack(null).commitAllowingStateLoss();
    }

    // Shows the loading overlay and an interstitial ad, then runs nextAction when the ad closes or fails to load.
    void showInterstitialThen(final Runnable nextAction) {
        // The overlay is shown before the ad request starts.
        showLoadingDialog();

        // A new interstitial is created and requested for each save; the listener is attached
        // right after the load request.
        final InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Once the ad is on screen the overlay is removed; nextAction waits for
                // onAdClosed.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // If the ad fails, the overlay is removed and nextAction runs at once, so saving
                // does not depend on an ad being available.
                loadingDialog.dismiss();
                if (nextAction != null) {
                    nextAction.run();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // nextAction may be null, in which case closing the ad only returns to the editor.
                if (nextAction != null) {
                    nextAction.run();
                }
            }
        });
    }
}
