package common;

import com.google.android.gms.ads.nativead.NativeAd;
import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;

/**
 * Keeps the exit sheet's native ad on the application, where AdDialogHolder reads it.
 */
public class ExitNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final BlackWallpaperApplication app;

    public ExitNativeAdLoadedListener(BlackWallpaperApplication app) {
        this.app = app;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        if (app.nativeAd != null) {
            app.nativeAd.destroy();
        }
        app.nativeAd = nativeAd;
    }
}
