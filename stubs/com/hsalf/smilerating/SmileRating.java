/*
 * Stand-in for the SmileRating view library (com.hsalf.smilerating): five labelled faces; a tap reports smiley 0..4 and rating 1..5.
 */
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Each face here is a plain text label with a grey background that turns yellow once chosen,
 * unlike the library, which draws the faces as animated smileys.
 */
public class SmileRating extends LinearLayout {

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    public interface OnRatingSelectedListener {
        void onRatingSelected(int level, boolean reselected);
    }

    private static final String[] FACES = {"Terrible", "Bad", "Okay", "Good", "Great"};

    private OnSmileySelectionListener smileyListener;
    private OnRatingSelectedListener ratingListener;
    private int selected = -1;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < FACES.length; i++) {
            final int smiley = i;
            TextView face = new TextView(context);
            face.setText(FACES[i]);
            face.setGravity(Gravity.CENTER);
            face.setPadding(0, 40, 0, 40);
            face.setBackgroundColor(Color.LTGRAY);
            face.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            face.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(smiley);
                }
            });
            addView(face);
        }
    }

    private void select(int smiley) {
        boolean reselected = smiley == selected;
        if (selected >= 0) {
            getChildAt(selected).setBackgroundColor(Color.LTGRAY);
        }
        selected = smiley;
        getChildAt(smiley).setBackgroundColor(Color.YELLOW);
        if (smileyListener != null) {
            smileyListener.onSmileySelected(smiley, reselected);
        }
        if (ratingListener != null) {
            ratingListener.onRatingSelected(smiley + 1, reselected);
        }
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        smileyListener = listener;
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener listener) {
        ratingListener = listener;
    }
}
