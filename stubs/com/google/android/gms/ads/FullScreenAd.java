// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here.
// Shared part of the full-screen ads (interstitial, app open): show() reports the ad as shown and,
// once the (empty) ad screen closes on the next main-loop turn, as dismissed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback cb = callback;
        if (shown) {
            if (cb != null) {
                cb.onAdFailedToShowFullScreenContent(new AdError(3, "The ad has already been shown."));
            }
            return;
        }
        if (activity == null) {
            if (cb != null) {
                cb.onAdFailedToShowFullScreenContent(new AdError(1, "No activity to show the ad in."));
            }
            return;
        }
        shown = true;
        if (cb != null) {
            cb.onAdShowedFullScreenContent();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onAdDismissedFullScreenContent();
                }
            }
        });
    }

    /** Answers a load on the main thread, as the SDK does: a blank ad unit id fails. */
    protected static <T> void answerLoad(final String adUnitId, final AdLoadCallback<T> callback, final T ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.trim().isEmpty()) {
                    callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id."));
                } else {
                    callback.onAdLoaded(ad);
                }
            }
        });
    }
}
