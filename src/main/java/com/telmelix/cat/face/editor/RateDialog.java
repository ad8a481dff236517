/*
 * Shows a dialog without a title that has two buttons, both handled by onClick. The rate button
 * starts the smiley rating screen from the owning activity, and either button closes the dialog.
 */
package com.telmelix.cat.face.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.telmelix.cat.face.editor.CatFace_activities.CatFace_Smiley_Rating;

/**
 * Asks for a rating: the rate button opens the smiley rating screen, the later button closes.
 */
public class RateDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;

    public RateDialog(Activity activity) {

        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This has to come before setContentView, because a window feature cannot be requested
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cat_face_rate_dialog);
        findViewById(R.id.btn_rate).setOnClickListener(this);
        findViewById(R.id.btn_later).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_rate) {

            activity.startActivity(new Intent(activity, CatFace_Smiley_Rating.class));
        }
        // Runs for both buttons; for the rate button it runs after the rating screen has been
        // started.
        dismiss();
    }
}
