/*
 * Screen hosting a SmileRating view that registers itself as both the smiley-selection and the
 * rating listener; neither callback does more than log.
 */
package com.telmelix.cat.face.editor.CatFace_activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.hsalf.smilerating.SmileRating;
import com.telmelix.cat.face.editor.R;

public class CatFace_Smiley_Rating extends AppCompatActivity implements SmileRating.OnSmileySelectionListener, SmileRating.OnRatingSelectedListener {

    private SmileRating ratingView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cat_face_activity_smiley__rating);

        ratingView = findViewById(R.id.ratingView);
        ratingView.setOnSmileySelectionListener(this);
        ratingView.setOnRatingSelectedListener(this);
    }

    /**
     * Logs the selected level and whether it was chosen again.
     */
    @Override
    public void onRatingSelected(int level, boolean reselected) {

        Log.i("Smiley_Rating", "Rated as: " + level + " - " + reselected);
    }

    /**
     * Maps the smiley index to a label: 0 Terrible, 1 Bad, 2 Okay, 3 Good, 4 Great, -1 None. For
     * example, index 3 logs "Good". Any other value returns without logging.
     */
    @Override
    public void onSmileySelected(int smiley, boolean reselected) {

        String s = null;

        switch (smiley) {

            case 1:
                s = "Bad";
                break;

            case 3:
                s = "Good";
                break;

            case 4:
                s = "Great";
                break;

            case 2:
                s = "Okay";
                break;

            case 0:
                s = "Terrible";
                break;

            case -1:
                s = "None";
                break;

            default:
                return;
        }

        Log.i("Smiley_Rating", s);
    }
}
