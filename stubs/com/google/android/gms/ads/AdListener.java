/*
 * Stand-in for the Google Mobile Ads SDK's AdListener (com.google.android.gms.ads): onAdLoaded,
 * onAdFailedToLoad(int) and onAdClosed. No ad is ever served.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
