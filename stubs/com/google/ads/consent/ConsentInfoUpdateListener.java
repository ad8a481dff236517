/*
 * Stand-in for the Google consent SDK's ConsentInfoUpdateListener (com.google.ads.consent).
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
