/*
 * Reacts to the splash interstitial's full-screen events through the owning SplashActivity:
 * dismissal or a failure to show both move on to the home screen, while a successful show clears
 * the stored ad and cancels the activity's timeout.
 */
package com.lorratec.app.space.blackwalls.UI;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class SplashAdCallback extends FullScreenContentCallback {

    public final SplashActivity.SplashAdOwner owner;

    public SplashAdCallback(SplashActivity.SplashAdOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("Splash_Ads", "The ad was dismissed.");
        owner.activity.openHomeActivity();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        Log.d("Splash_Ads", "The ad failed to show.");
        owner.activity.interstitialAd = null;
        Log.i("Splash_Ads", error.getMessage());
        try {
            error.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        owner.activity.openHomeActivity();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // The ad reference is dropped once shown, since a full-screen ad object is single-use.
        owner.activity.interstitialAd = null;
        Log.d("Splash_Ads", "The ad was shown.");
        owner.activity.cancelTimeout();
    }
}
