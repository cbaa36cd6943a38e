/*
 * Second banner attempt, posted to the UI thread after the first banner fails. It reads the
 * gamob_banner_id preference and, when that id is not blank, rebuilds the activity's adView with
 * it in the same container, sized like the first. A failure of this banner goes to
 * MediumBannerAdListener, which requests nothing further.
 */
package ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.common.ApiHelper;
import app.common.AppPreferences;

public class FallbackBannerRunnable implements Runnable {
    public final HighBannerAdListener listener;
    
    public FallbackBannerRunnable(HighBannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.banner.isFinishing()) return;
        HighBannerAdListener holder = listener;
        BannerAdBaseActivity banner = holder.banner;
        Activity activity = holder.activity;
        LinearLayout layout = holder.layout;

        if (!banner.isFinishing()) {
            String bannerId = AppPreferences.getInstance(activity).preferences.getString("gamob_banner_id", null);
            // With a blank fallback id nothing is built, and the container stays as the failed
            // first attempt left it, emptied of views.
            if (!ApiHelper.isBlank(bannerId)) {
                layout.setVisibility(View.VISIBLE);
                banner.adView = new AdView(activity);
                layout.removeAllViews();
                banner.adView = new AdView(activity);
                banner.adView.setAdUnitId(bannerId);
                layout.addView(banner.adView);
                AdSize adSize = BannerAdBaseActivity.adaptiveBannerSize(activity);
                layout.getLayoutParams().height = adSize.getHeightInPixels(activity);
                banner.adView.setAdSize(adSize);
                // As with the first banner, the view is added and sized, but the request is only
                // sent for Play Store installs.
                if (!ApiHelper.isInstalledFromPlayStore(activity)) return;
                Log.i("BaseAdsActivity", "Banner Ads :::: Medium Ad Requesting");
                AdRequest adRequest = new AdRequest.Builder().build();
                layout.invalidate();
                banner.adView.setAdListener(new MediumBannerAdListener(banner, layout));
                banner.adView.loadAd(adRequest);
            }
        }
    }
}
