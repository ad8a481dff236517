/*
 * Stand-in for the Google consent SDK's ConsentForm (com.google.ads.consent): no form page is
 * shown; load reports it loaded, show reports it opened and then closed with UNKNOWN and no
 * ad-free choice, each posted to the main looper.
 */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {

    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the form.
     */
    public void a() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
    }

    /**
     * Shows the loaded form.
     */
    public void b() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.b();
                listener.a(ConsentStatus.UNKNOWN, false);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {

        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
        }

        public Builder a(ConsentFormListener formListener) {
            listener = formListener;
            return this;
        }

        /**
         * Offers personalised ads.
         */
        public Builder a() {
            return this;
        }

        /**
         * Offers non-personalised ads.
         */
        public Builder b() {
            return this;
        }

        /**
         * Offers an ad-free choice.
         */
        public Builder c() {
            return this;
        }

        public ConsentForm d() {
            return new ConsentForm(listener);
        }
    }
}
