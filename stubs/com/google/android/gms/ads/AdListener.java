// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here.
// Banner and native-loader events; each one does nothing unless overridden, as in the SDK.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
