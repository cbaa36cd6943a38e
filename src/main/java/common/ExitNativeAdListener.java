package common;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;

/**
 * Events of the exit sheet's native ad load. A failure leaves the application without an exit ad,
 * so the sheet hides its ad block.
 */
public class ExitNativeAdListener extends AdListener {
    public final BlackWallpaperApplication app;

    public ExitNativeAdListener(BlackWallpaperApplication app) {
        this.app = app;
    }

    @Override
    public void onAdLoaded() {
        Log.i("NativeAds", "Exit Native Ad Loaded");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("NativeAds", "Exit Native Ad FailToLoad : " + loadAdError.getMessage());
        app.nativeAd = null;
    }
}
