/*
 * Watches the first medium-rectangle banner of CategoryFragment and, when that banner fails to
 * load, replaces it with a banner for a second ad unit. The failed AdView is removed and
 * destroyed. A new AdView is then built on the UI thread, placed in the owner's container and
 * handed to MediumBannerAdListener, which makes no further request, so the chain stops after two
 * units.
 */
package app.favourites;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.common.AppPreferences;

public class HighBannerAdListener extends AdListener {
    public final CategoryFragment owner;

    public HighBannerAdListener(CategoryFragment owner) {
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
        Log.i("BaseAdsActivity", "Banner Ads :::: High Ad Loaded");
    }
    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.i("BaseAdsActivity_Home", "Banner Ads :::: High Ad FailToLoad");
        // Nothing is rebuilt once the fragment has no activity or its activity is finishing.
        if (owner.getActivity() == null || owner.getActivity().isFinishing()) return;
        try {
            if (owner.adContainer != null) {
                owner.adContainer.removeAllViews();
            }
            owner.rectBannerAd.destroy();
            owner.rectBannerAd = null;
            owner.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the runnable can run after the activity has begun
                    // finishing.
                    if (owner.getActivity() == null || owner.getActivity().isFinishing()) return;
                    AppPreferences pref = AppPreferences.getInstance(owner.getActivity());
                    // The fallback unit id comes from a different key than the first banner's id.
                    String bannerAdUnit = pref.preferences.getString("gamob_rect_banner_ad_id", null);

                    owner.rectBannerAd = new AdView(owner.getActivity());
                    owner.rectBannerAd.setAdUnitId(bannerAdUnit);
                    owner.rectBannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    owner.adContainer.removeAllViews();
                    owner.adContainer.addView(owner.rectBannerAd);
                    owner.rectBannerAd.setAdListener(new MediumBannerAdListener(owner));

                    AdRequest adRequest = new AdRequest.Builder().build();
                    owner.rectBannerAd.loadAd(adRequest);
                }
            });
        } catch (Exception e) { }
    }
}
