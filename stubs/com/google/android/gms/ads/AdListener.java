/*
 * Stand-in for the Google Mobile Ads SDK's AdListener (com.google.android.gms.ads): a() loaded,
 * onAdFailedToLoad(int) failed, c() closed. No ad is ever served.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void c() {
    }
}
