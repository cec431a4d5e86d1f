/*
 * Stand-in for the Google Mobile Ads SDK's banner AdView: a plain empty view. No ad network can be
 * reached here, so every loadAd ends in onAdFailedToLoad, posted to the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Releases the banner: no listener hears of a load after this. */
    public void destroy() {
        adListener = null;
    }

    public void loadAd(AdRequest request) {
        NoAdNetwork.failLoad(new NoAdNetwork.ListenerSource() {
            @Override
            public AdListener listener() {
                return adListener;
            }
        });
    }
}
