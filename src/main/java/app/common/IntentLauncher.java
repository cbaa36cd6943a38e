package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The interstitial shown on navigation. Each launch with an intent counts in adCount; once the
 * count reaches ad_freq_count and an interstitial is loaded, the ad is shown first and the intent
 * is started when it closes. A back press that already checked adCount and isLoaded passes
 * finish = true: a loaded ad is shown without the count and the activity finishes after it.
 * Ads load only when ad_enable is "1" and the app came from the Play Store.
 */
public class IntentLauncher {
    public static IntentLauncher instance;
    public static int adCount = 0;

    public final Context context;
    public InterstitialAd interstitialAd;
    public boolean isLoading = false;
    public boolean isShowing = false;

    public IntentLauncher(Context context) {
        this.context = context;
    }

    /** The shared launcher; it starts loading an interstitial if none is loaded. */
    public static IntentLauncher getInterstitial(Context context) {
        if (instance == null) {
            instance = new IntentLauncher(context.getApplicationContext());
        }
        instance.load();
        return instance;
    }

    public boolean isLoaded() {
        return interstitialAd != null;
    }

    public static void resetAdCounter() {
        adCount = 0;
    }

    /** Gets the next interstitial ready. */
    public static void prepare() {
        if (instance != null) {
            instance.load();
        }
    }

    public void load() {
        if (interstitialAd != null || isLoading) {
            return;
        }
        AppPreferences prefs = AppPreferences.getInstance(context);
        if (!"1".equals(prefs.preferences.getString("ad_enable", null)) || !ApiHelper.isInstalledFromPlayStore(context)) {
            return;
        }
        String adId = prefs.preferences.getString("admob_interstitial_id", null);
        if (ApiHelper.isBlank(adId)) {
            return;
        }
        isLoading = true;
        InterstitialAd.load(context, adId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                isLoading = false;
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                isLoading = false;
                interstitialAd = null;
            }
        });
    }

    /** ad_freq_count, or no counted ad at all when it is missing or not a positive number. */
    public static int frequency(Context context) {
        try {
            int count = Integer.parseInt(AppPreferences.getInstance(context).preferences.getString("ad_freq_count", null));
            return count > 0 ? count : Integer.MAX_VALUE;
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    public static void launch(final Activity activity, final Intent intent, boolean showAd, final boolean finish) {
        final IntentLauncher launcher = getInterstitial(activity);
        if (intent != null) {
            adCount++;
        }
        boolean due = finish || adCount >= frequency(activity);
        if (showAd && due && launcher.isLoaded() && !launcher.isShowing && !activity.isFinishing()) {
            if (intent != null) {
                adCount = 0;
            }
            InterstitialAd ad = launcher.interstitialAd;
            // A full-screen ad shows once, so the next one is loaded after this one closes.
            launcher.interstitialAd = null;
            launcher.isShowing = true;
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    launcher.isShowing = false;
                    proceed(activity, intent, finish);
                    launcher.load();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    launcher.isShowing = false;
                    proceed(activity, intent, finish);
                    launcher.load();
                }
            });
            ad.show(activity);
        } else {
            proceed(activity, intent, finish);
        }
    }

    public static void proceed(Activity activity, Intent intent, boolean finish) {
        if (intent != null) {
            activity.startActivity(intent);
        }
        if (finish) {
            activity.finish();
        }
    }
}
