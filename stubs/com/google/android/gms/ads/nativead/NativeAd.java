// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here.
// A loaded native ad: it returns the assets it was made with.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd extends com.google.android.gms.ads.formats.NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final String advertiser;
    private final Drawable icon;
    private final Double starRating;

    public NativeAd(String headline, String body, String callToAction, String advertiser,
                    Drawable icon, Double starRating) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.icon = icon;
        this.starRating = starRating;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Double getStarRating() {
        return starRating;
    }

    /** Releases the ad; the plain ad holds nothing to release. */
    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
