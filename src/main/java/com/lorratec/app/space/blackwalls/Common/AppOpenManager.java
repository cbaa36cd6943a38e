/*
 * Loads an app-open ad and shows it when the whole app comes back to the foreground. The
 * constructor hooks the instance into per-activity callbacks, which keep currentActivity set to
 * the last started or resumed activity, and into the process lifecycle, whose ON_START drives
 * onStart. Loading has two stages: loadAppOpenAd sends a plain AdRequest and, on a blank id or a
 * failed load, hands off to loadAdManagerAppOpenAd. On paths where no ad will come, the listener
 * is told the ad is closed so the caller can carry on. The loaded ad waits in appOpenAd until
 * onStart shows it once the frequency window has passed.
 */
package com.lorratec.app.space.blackwalls.Common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.lorratec.app.space.blackwalls.Edge.EdgeActivity;
import com.lorratec.app.space.blackwalls.UI.DoubleWallpapersActivity;
import com.lorratec.app.space.blackwalls.UI.HomeActivity;
import com.lorratec.app.space.blackwalls.UI.MostDownloadedWallpaperActivity;
import com.lorratec.app.space.blackwalls.UI.ShowWallpaperCategoryWiseActivity;
import com.lorratec.app.space.blackwalls.UI.VideoWallpaperDetailsActivity;
import com.lorratec.app.space.blackwalls.UI.WallpaperDetailActivity;

import helpers.AdFullScreenCallback;
import app.common.ApiHelper;
import app.common.AppPreferences;
import app.common.IntentLauncher;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every manager shares it; onStart shows nothing while it is true.
     */
    public static boolean isShowing = false;

    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final BlackWallpaperApplication application;
    public Activity currentActivity;
    public AdClosedListener adClosedListener;
    /**
     * Baseline in epoch milliseconds for the window check in isTimeToShowAd; it starts at 0.
     */
    public long loadTime = 0;

    /**
     * Registering here means callbacks start as soon as the instance is built.
     */
    public AppOpenManager(BlackWallpaperApplication application, AdClosedListener adClosedListener) {
        this.application = application;
        this.adClosedListener = adClosedListener;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * A null listener turns this into a no-op.
     */
    public final void notifyAdClosed() {
        if (adClosedListener != null) {
            adClosedListener.onAdClosed();
        }
    }

    public void loadAppOpenAd() {
        if (application == null) {
            notifyAdClosed();
            return;
        }
        // Only Play Store installs request ads; other installs report closed at once so the caller
        // does not wait.
        if(!ApiHelper.isInstalledFromPlayStore(application.getApplicationContext())){
            notifyAdClosed();
            return;
        }

        AppPreferences appPreferences = AppPreferences.getInstance(application);
        String appOpenId = "";
        // If the read throws, appOpenId keeps its initial empty value; a missing key yields null.
        try {
            appOpenId = appPreferences.preferences.getString("admob_open_ad_id", null);
            if (ApiHelper.isBlank(appOpenId)) {
                Log.i("Application", "AppOpen_OpenAdsId not available");
            } else {
                Log.i("Application", "AppOpen_OpenAdsId got from server");
            }
        } catch (Exception e) {
        }
        // Without an AdMob id, try the Ad Manager request instead
        if(ApiHelper.isBlank(appOpenId)){
            // The fallback reads the same key, so while it is still blank that stage ends by
            // notifying the listener.
            loadAdManagerAppOpenAd();
            return;
        }

        // A cached ad still inside its window is kept and no request is made; the listener is not
        // notified on this path.
        if (isAdAvailable()) {
            return;
        }

        // Each load replaces loadCallback; success caches the ad for onStart, and failure tries
        // the Ad Manager request as a second attempt.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                super.onAdLoaded(appOpenAd);
                Log.i("onAppOpenAdLoaded","onAppOpenAdLoaded");
                AppOpenManager.this.appOpenAd = appOpenAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("onAppOpenAdLoaded","onAppOpenAdFailed");
                super.onAdFailedToLoad(loadAdError);
                loadAdManagerAppOpenAd();
            }
        };
        AdRequest request = new AdRequest.Builder().build();
        // The result arrives asynchronously through loadCallback.
        AppOpenAd.load(application, appOpenId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Second and last stage: the same checks as loadAppOpenAd but with an AdManagerAdRequest, and
     * a failure notifies the listener instead of retrying.
     */
    public void loadAdManagerAppOpenAd(){
        if (application == null) {
            notifyAdClosed();
            return;
        }

        if(!ApiHelper.isInstalledFromPlayStore(application.getApplicationContext())){
            notifyAdClosed();
            return;
        }

        AppPreferences appPreferences = AppPreferences.getInstance(application);
        String appOpenId = "";
        try {
            appOpenId = appPreferences.preferences.getString("admob_open_ad_id", null);
            if (ApiHelper.isBlank(appOpenId)) {
                Log.i("Application", "AppOpen_OpenAdsId not available");
            } else {
                Log.i("Application", "AppOpen_OpenAdsId got from server");
            }
        } catch (Exception e) {
        }
        if(ApiHelper.isBlank(appOpenId)){
            notifyAdClosed();
            return;
        }

        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                super.onAdLoaded(appOpenAd);
                Log.i("onAppOpenAdLoaded","onAppOpenAdLoaded");
                AppOpenManager.this.appOpenAd = appOpenAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("onAppOpenAdLoaded","onAppOpenAdFailed");
                super.onAdFailedToLoad(loadAdError);
                notifyAdClosed();
            }
        };
        AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
        AppOpenAd.load(application, appOpenId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Requires both a cached ad and an elapsed window, so inside the window the load methods
     * request a fresh ad even when one is cached.
     */
    public boolean isAdAvailable() {
        return (appOpenAd != null && isTimeToShowAd());
    }

    /**
     * Reads the window in milliseconds from the string preference ad_open_freq_time;
     * Long.parseLong throws on null or non-numeric text, which gives -1, and any value of zero or
     * below becomes 30000. Example: with "60000" and loadTime ten seconds ago the difference is
     * 10000, not above 60000, so it returns false.
     */
    public final boolean isTimeToShowAd(){
        long freqTime;
        try {
            if(application != null){
                String adFreq = AppPreferences.getInstance(application).preferences.getString("ad_open_freq_time", null);
                freqTime = Long.parseLong(adFreq);
            }
            else{
                freqTime = -1;
            }
        } catch (Exception e) {
            freqTime = -1;
            e.printStackTrace();
        }
        if(freqTime <= 0){
            freqTime = 30000;
        }

        long dateDifference = (new Date()).getTime() - this.loadTime;
        boolean isTimeToShowOpenAds = dateDifference > freqTime;

        Log.i("Application", "AppOpen_freqTime : " + freqTime);
        Log.i("Application", "AppOpen_dateDifference : " + dateDifference);
        Log.i("Application", "AppOpen_isTimeToShowOpenAds : " + isTimeToShowOpenAds);
        return isTimeToShowOpenAds;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared whichever activity is destroyed, so onStart may then find null and show nothing.
        this.currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * Fires when the app as a whole enters the foreground, not on each activity start, because it
     * observes the process lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        boolean isActivityValid;
        // Only the listed screens may host the ad; the null and finishing checks group with the
        // HomeActivity test, and instanceof is already false for null.
        if((currentActivity != null && !currentActivity.isFinishing() && currentActivity instanceof HomeActivity)
            || currentActivity instanceof VideoWallpaperDetailsActivity
            || currentActivity instanceof WallpaperDetailActivity
            || currentActivity instanceof DoubleWallpapersActivity
            || currentActivity instanceof ShowWallpaperCategoryWiseActivity
            || currentActivity instanceof MostDownloadedWallpaperActivity
            || currentActivity instanceof EdgeActivity
        ){
            isActivityValid = true;
        }
        else{
            isActivityValid = false;
        }

        if(isActivityValid) {
            Log.i("AppOpen_", "onStart isActivityValid true");
            if(application != null){
                if (!isShowing && isAdAvailable() && isTimeToShowAd()) {
                    Log.i("AppOpen_","Will show ad.");

                    // An interstitial already on screen, as tracked by IntentLauncher, takes
                    // precedence and this show is skipped.
                    if(application != null && IntentLauncher.instance != null && IntentLauncher.instance.isShowing){
                        Log.i("AppOpen_","AppOpen_InterstitialAds Showing.");
                    }
                    else{
                        AdFullScreenCallback fullScreenCallback = new AdFullScreenCallback(this);
                        try {
                            if(currentActivity == null || !currentActivity.isFinishing()){
                                // The callback is attached before show so it receives the ad's
                                // full-screen events; an exception from show is logged and
                                // swallowed so returning to the app goes on.
                                appOpenAd.setFullScreenContentCallback(fullScreenCallback);
                                appOpenAd.show(currentActivity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.i("AppOpen_","Can not show ad.");
                }
            }
        }
        else{
            Log.i("AppOpen_","onStart isActivityValid false");
        }
        Log.i("AppOpen_","onStart");
    }

    /**
     * Lets the owner resume its flow once an ad is dismissed or will not appear.
     */
    public interface AdClosedListener {
        void onAdClosed();
    }
}
