// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here.
// Loads native ads. Each load answers on the main thread: onNativeAdLoaded once per ad (loadAds
// gives the number asked for), then the AdListener's onAdLoaded; with no ad unit id,
// onAdFailedToLoad instead.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private final AdListener adListener;

    AdLoader(Builder b) {
        this.context = b.context;
        this.adUnitId = b.adUnitId;
        this.nativeAdLoadedListener = b.nativeAdLoadedListener;
        this.adListener = b.adListener;
    }

    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    /**
     * The request is ignored and no network is used: each load yields up to five made-up ads
     * headed "Ad 1", "Ad 2" and so on, unlike the real SDK, which fetches served ads.
     */
    public void loadAds(AdRequest request, final int maxNumberOfAds) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.trim().isEmpty() || maxNumberOfAds < 1) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id."));
                    }
                    return;
                }
                for (int i = 0; i < Math.min(maxNumberOfAds, 5); i++) {
                    NativeAd ad = new NativeAd("Ad " + (i + 1), "Sponsored", "Open", null, null, null);
                    if (nativeAdLoadedListener != null) {
                        nativeAdLoadedListener.onNativeAdLoaded(ad);
                    }
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public static class Builder {
        final Context context;
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        AdListener adListener;
        /**
         * Kept but never read, so native ad options have no effect here, unlike the real SDK.
         */
        NativeAdOptions options;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
