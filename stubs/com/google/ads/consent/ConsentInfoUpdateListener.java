/*
 * Stand-in for the Google consent SDK's ConsentInfoUpdateListener (com.google.ads.consent):
 * a(status) updated, a(reason) failed.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void a(ConsentStatus consentStatus);

    void a(String reason);
}
