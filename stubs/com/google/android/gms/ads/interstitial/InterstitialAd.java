// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here.
// A loaded interstitial. load() answers on the main thread with a new ad, or with an error when
// no ad unit id is given.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    protected InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        answerLoad(adUnitId, callback, new InterstitialAd(adUnitId));
    }
}
