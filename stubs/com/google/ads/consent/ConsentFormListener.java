/*
 * Stand-in for the Google consent SDK's ConsentFormListener (com.google.ads.consent): a() loaded,
 * b() opened, a(status, userPrefersAdFree) closed, a(reason) failed.
 */
package com.google.ads.consent;

public interface ConsentFormListener {

    void a();

    void a(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    void a(String reason);

    void b();
}
