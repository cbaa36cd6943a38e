// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here.
// Result of a full-screen ad load; each event does nothing unless overridden, as in the SDK.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
