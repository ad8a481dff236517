/*
 * Stand-in for the Google consent SDK's ConsentInformation (com.google.ads.consent): no consent
 * server is asked; an info update answers UNKNOWN, posted to the main looper.
 */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private static ConsentInformation instance;

    public static ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
            }
        });
    }
}
