/*
 * Stand-in for the Google Mobile Ads SDK's banner AdView (com.google.android.gms.ads): an empty
 * view for the layouts; no ad is ever served.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
