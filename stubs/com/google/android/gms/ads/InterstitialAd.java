/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd. No ad network can be reached here, so
 * every load ends in onAdFailedToLoad, posted to the main thread, and isLoaded stays false.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * An ad unit matters only to a real ad network.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        NoAdNetwork.failLoad(new NoAdNetwork.ListenerSource() {
            @Override
            public AdListener listener() {
                return adListener;
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Never loaded, so there is nothing to show.
     */
    public void show() {
    }
}
