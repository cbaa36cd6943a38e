package helpers;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.lorratec.app.space.blackwalls.Common.AppOpenManager;

import java.util.Date;

/**
 * Events of a shown app-open ad. Showing marks the time, so isTimeToShowAd keeps the next one back
 * for ad_open_freq_time; closing (or failing to show) drops the used ad and loads the next one.
 */
public class AdFullScreenCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AdFullScreenCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.i("AppOpen_", "onAdShowedFullScreenContent");
        AppOpenManager.isShowing = true;
        manager.loadTime = new Date().getTime();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.i("AppOpen_", "onAdDismissedFullScreenContent");
        manager.appOpenAd = null;
        AppOpenManager.isShowing = false;
        manager.notifyAdClosed();
        manager.loadAppOpenAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.i("AppOpen_", "onAdFailedToShowFullScreenContent : " + adError.getMessage());
        manager.appOpenAd = null;
        AppOpenManager.isShowing = false;
        manager.notifyAdClosed();
        manager.loadAppOpenAd();
    }
}
