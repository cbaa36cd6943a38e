/*
 * Listener for the fallback banner. On load failure it clears the container and destroys and nulls
 * the owner's adView, leaving no banner and starting no further request.
 */
package ads;

import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class MediumBannerAdListener extends AdListener {
    public final BannerAdBaseActivity owner;
    public final LinearLayout layout;
    
    public MediumBannerAdListener(BannerAdBaseActivity owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }
    
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.i("BaseAdsActivity", "Banner Ads :::: Medium Ad FailToLoad");
        // The whole failure path sits in one try block, so an exception from the layout or the ad
        // view ends it silently.
        try {
            if (!owner.isFinishing()) {
                // layout may be null here; the ad view is still destroyed in that case.
                if (layout != null)  layout.removeAllViews();
                this.owner.adView.destroy(); this.owner.adView = null;
                this.owner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        owner.isFinishing();
                    }
                });
            }
        } catch (Exception e) {}
    }
    
    @Override public void onAdOpened() {}
    
    @Override
    public void onAdLoaded() {
        Log.i("BaseAdsActivity", "Banner Ads :::: Medium Ad Loaded");
    }
    
    @Override public void onAdClicked() {}
    @Override public void onAdClosed() {}
}
