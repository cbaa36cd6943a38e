/*
 * Logs load and load-failure events for CategoryFragment's fallback banner. Unlike
 * HighBannerAdListener, it starts no new request, so a failure here leaves the ad container
 * unchanged.
 */
package app.favourites;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class MediumBannerAdListener extends AdListener {
    public final CategoryFragment owner;

    public MediumBannerAdListener(CategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
    }
    @Override
    public void onAdClicked() {
    }
    @Override
    public void onAdLoaded() {
        Log.i("BaseAdsActivity_Home", "Banner Ads :::: Medium Ad Loaded");
    }
    @Override
    public void onAdOpened() {
    }
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.i("BaseAdsActivity_Home", "Banner Ads :::: Medium Ad FailToLoad");
        if (owner.getActivity() == null || owner.getActivity().isFinishing()) return;
    }

}
