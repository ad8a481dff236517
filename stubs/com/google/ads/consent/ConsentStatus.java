/*
 * Stand-in for the Google consent SDK's ConsentStatus (com.google.ads.consent); the stand-in
 * always answers UNKNOWN.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN
}
