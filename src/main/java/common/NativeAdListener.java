package common;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;

import java.util.ArrayList;

import callbacks.Listener;

/**
 * Ends HomeActivity's batch load. Once the ads are in, the app's ad type becomes AdMob and every
 * list waiting through BlackWallpaperApplication.addListener is told once, then forgotten.
 */
public class NativeAdListener extends AdListener {
    public final BlackWallpaperApplication app;

    public NativeAdListener(BlackWallpaperApplication app) {
        this.app = app;
    }

    @Override
    public void onAdLoaded() {
        if (app.nativeAds.isEmpty()) {
            return;
        }
        app.adType = BlackWallpaperApplication.adTypeAdmob;
        app.initialized = true;
        ArrayList<Listener> waiting = new ArrayList<>(app.listeners);
        app.listeners.clear();
        for (Listener listener : waiting) {
            listener.onEvent(app.adType);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("NativeAds", "Native Ads FailToLoad : " + loadAdError.getMessage());
    }
}
