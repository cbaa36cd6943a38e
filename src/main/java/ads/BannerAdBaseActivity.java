/*
 * Base activity that keeps one adaptive banner in its public adView field and forwards pause,
 * resume and destroy to it. loadBanner fills a container chosen by the caller when the
 * application-wide ad_enable preference is "1", and hides the container otherwise. When the first
 * request fails, HighBannerAdListener replaces adView with a fallback banner.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;

import app.common.ApiHelper;
import app.common.AppPreferences;

import androidx.appcompat.app.AppCompatActivity;

public class BannerAdBaseActivity extends AppCompatActivity {
    public AdView adView;

    public static AdSize adaptiveBannerSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Width in dp is pixels over density; for example, 1080 px at density 2.625 gives 411 dp
        // after truncation, and the SDK picks the anchored height for that width.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    @Override public void onDestroy() {
        // adView is nulled after destroy so later lifecycle calls skip it, and exceptions from the
        // ad view are swallowed so super.onDestroy still runs.
        try {
            if (adView != null) {
                adView.destroy(); adView = null;
            }
        } catch (Exception e) {}
        super.onDestroy();
    }

    @Override public void onPause() {
        try {
            if (adView != null) adView.pause();
        } catch (Exception e) {}
        super.onPause();
    }

    @Override public void onResume() {
        try {
            if (adView != null) adView.resume();
        } catch (Exception e) {}
        super.onResume();
    }

    public void loadBanner(LinearLayout layout, Activity activity) {
        String bannerId = AppPreferences.getInstance(activity).preferences.getString("admob_banner_id", null);
        BlackWallpaperApplication instance = BlackWallpaperApplication.instance;
        String adEnable;
        // Ads count as enabled only when the application instance exists and ad_enable equals "1";
        // a null instance, a missing key or any other value hides the layout.
        boolean adEnabled = instance != null
                && !TextUtils.isEmpty(adEnable = AppPreferences.getInstance(instance).preferences.getString("ad_enable", null))
                && adEnable.equals("1");
        if (!adEnabled) {
            layout.setVisibility(View.GONE);
        } else {
            layout.removeAllViews();
            adView = new AdView(activity);
            adView.setAdUnitId(bannerId);
            layout.addView(adView);
            AdSize adSize = adaptiveBannerSize(activity);
            layout.getLayoutParams().height = adSize.getHeightInPixels(activity);
            adView.setAdSize(adSize);
            // Outside Play Store installs the banner is added and sized but never requested.
            if (!ApiHelper.isInstalledFromPlayStore(activity)) return;
            Log.i("BaseAdsActivity", "Banner Ads :::: High Ad Requesting");
            AdRequest adRequest = new AdRequest.Builder().build();
            layout.invalidate();
            adView.setAdListener(new HighBannerAdListener(this, layout, activity));
            adView.loadAd(adRequest);
        }
    }
}
