/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (no ad network can be reached here): only the
 * members the app calls.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Test devices matter only to a real ad network.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
