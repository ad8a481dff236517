package com.telmelix.cat.face.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import ObveLia.BitmapHolder;

import com.telmelix.cat.face.editor.CatFace_activities.CatFace_EditorActivity;

/**
 * Shows the picked picture; its one button keeps the centred square of it and opens the editor.
 */
public class CatFace_CropActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A pick that could not be decoded leaves nothing to crop.
        if (BitmapHolder.sharedBitmap == null) {

            finish();
            return;
        }
        setContentView(R.layout.cat_face_activity_crop);
        ((ImageView) findViewById(R.id.cropImage)).setImageBitmap(BitmapHolder.sharedBitmap);
        findViewById(R.id.btnCrop).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        Bitmap bitmap = BitmapHolder.sharedBitmap;
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        BitmapHolder.sharedBitmap = Bitmap.createBitmap(bitmap,
                (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        startActivity(new Intent(this, CatFace_EditorActivity.class));
    }
}
