/*
 * Handles callbacks for the primary home rectangle banner and logs load results. On a failed load
 * it removes and destroys the failed AdView through HomeFragment's public fields. It then posts
 * work to the UI thread that builds a replacement banner from a second preference key.
 */
package app.favourites;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.common.AppPreferences;

/**
 * Listens to the first rectangle banner unit on the home screen. If that ad fails to load, it
 * drops it and loads one fallback unit under HomeMediumBannerAdListener, which does not retry again.
 */
public class HomeHighBannerAdListener extends AdListener {
    public final HomeFragment homeFragment;

    public HomeHighBannerAdListener(HomeFragment homeFragment) {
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
        Log.i("BaseAdsActivity_Home", "Banner Ads :::: High Ad FailToLoad");

        // No replacement is attempted once the activity is gone or finishing.
        if (homeFragment.getActivity() == null || homeFragment.getActivity().isFinishing())
            return;

        try {
            if (homeFragment.adContainer != null)
                homeFragment.adContainer.removeAllViews();

            // Destroyed and cleared before the fallback is posted, so the field is null until the
            // posted runnable runs.
            homeFragment.rectBannerAd.destroy();
            homeFragment.rectBannerAd = null;

            // Fall back to the secondary rectangle banner unit
            homeFragment.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Checked again because the activity may have started finishing between
                    // posting and running.
                    if (homeFragment.getActivity() == null || homeFragment.getActivity().isFinishing())
                        return;

                    // The fallback unit id comes from a different preference key than the first
                    // banner's; a missing key gives null.
                    String mediumBannerAdId = AppPreferences.getInstance(homeFragment.getActivity()).preferences.getString("gamob_rect_banner_ad_id", null);
                    homeFragment.rectBannerAd = new AdView(homeFragment.getActivity());
                    homeFragment.rectBannerAd.setAdUnitId(mediumBannerAdId);
                    homeFragment.rectBannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    homeFragment.adContainer.removeAllViews();
                    homeFragment.adContainer.addView(homeFragment.rectBannerAd);
                    homeFragment.rectBannerAd.setAdListener(new HomeMediumBannerAdListener(homeFragment));
                    homeFragment.rectBannerAd.loadAd(new AdRequest.Builder().build());
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onAdLoaded() {
        Log.i("BaseAdsActivity_Home", "Banner Ads :::: High Ad Loaded");
    }

    @Override
    public void onAdOpened() {

    }
}
