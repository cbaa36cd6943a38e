package common;

import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;
import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;

/**
 * Receives each native ad of HomeActivity's batch load and keeps it in the application's list, from
 * which insertAdsIntoList places them.
 */
public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final BlackWallpaperApplication app;

    public NativeAdLoadedListener(BlackWallpaperApplication app) {
        this.app = app;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        Log.i("NativeAds", "Native Ad Loaded : " + (app.nativeAds.size() + 1));
        app.nativeAds.add(nativeAd);
    }
}
