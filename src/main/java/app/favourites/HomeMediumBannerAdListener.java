/*
 * Receives callbacks for the fallback home rectangle banner and only logs load results. A failed
 * load makes no further ad request, so the container stays as it is.
 */
package app.favourites;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class HomeMediumBannerAdListener extends AdListener {
    public final HomeFragment homeFragment;

    public HomeMediumBannerAdListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.i("BaseAdsActivity_Home", "Banner Ads :::: Medium Ad FailToLoad");

        // The activity check ends the method in both cases, so nothing is done after a failure.
        if (homeFragment.getActivity() == null || homeFragment.getActivity().isFinishing())
            return;
    }

    @Override
    public void onAdLoaded() {
        Log.i("BaseAdsActivity_Home", "Banner Ads :::: Medium Ad Loaded");
    }

    @Override
    public void onAdOpened() {

    }
}
