/*
 * Part of the Google Mobile Ads stand-in: there is no ad network here, so every load fails with
 * "no fill", told to the listener on the main thread, as the SDK does.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoAdNetwork {
    private NoAdNetwork() {
    }

    interface ListenerSource {
        AdListener listener();
    }

    static void failLoad(final ListenerSource source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = source.listener();
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
