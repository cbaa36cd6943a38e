/*
 * Listener for the first banner request that only acts when the load fails. It clears the
 * container, destroys and nulls the activity's adView, and posts a FallbackBannerRunnable that
 * reads this listener's banner, layout and activity.
 */
package ads;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class HighBannerAdListener extends AdListener {
    public final BannerAdBaseActivity banner;
    public final LinearLayout layout;
    /**
     * activity is the context used to build the fallback view; banner owns the adView field being
     * replaced.
     */
    public final Activity activity;
    
    public HighBannerAdListener(BannerAdBaseActivity banner, LinearLayout layout, Activity activity) {
        this.banner = banner;
        this.layout = layout;
        this.activity = activity;
    }
    
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("BaseAdsActivity", "Banner Ads :::: High Ad FailToLoad");
        if (!banner.isFinishing()) {
            // Any exception in this block is swallowed, which also skips posting the fallback.
            try {
                if (layout != null)  layout.removeAllViews();
                this.banner.adView.destroy(); this.banner.adView = null;
                this.banner.runOnUiThread(new FallbackBannerRunnable(this));
            } catch (Exception e) {
            }
        }
    }
    
    @Override public void onAdOpened() {}
    @Override public void onAdClosed() {}
    
    @Override
    public void onAdLoaded() {
        Log.i("BaseAdsActivity", "Banner Ads :::: ".concat("High Ad Loaded"));
    }
    
    @Override public void onAdClicked() {}
}
