/*
 * Stand-in for the Google consent SDK's ConsentFormListener (com.google.ads.consent).
 */
package com.google.ads.consent;

public interface ConsentFormListener {

    void onConsentFormLoaded();

    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    void onConsentFormError(String reason);

    void onConsentFormOpened();
}
