/*
 * Runs the app's launch screen, which gets ad consent, remote settings, the server's ad and app
 * configuration and an optional full-screen ad before it hands off to HomeActivity. onCreate
 * checks the network, then either starts startFirebaseConfig or asks ConsentManager to gather
 * consent. Every remote-config outcome, plus a 10 s fallback, ends in initMobileAds, which starts
 * the ads SDK with AdmobInitListener. fetchAppConfig stores the server's settings in
 * AppPreferences, then shows a maintenance or update dialog, goes home, or calls
 * loadInterstitialAd. The flags navigated, paused and adsInitialized are shared by these
 * callbacks, so each one-time step runs at most once however the async results arrive.
 */
package com.lorratec.app.space.blackwalls.UI;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;
import com.lorratec.app.space.blackwalls.Edge.EdgeActivity;
import com.lorratec.app.space.blackwalls.Edge.ImageCropActivity;
import com.lorratec.app.space.blackwalls.R;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.common.ApiHelper;
import app.common.ConsentManager;
import app.common.AppPreferences;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import ads.SplashNavigationRunnable;
import ads.AdmobInitListener;
import ads.SplashDialogCloseListener;

import consent.ConsentErrorHandler;

import app.common.ActionCallback;

import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Launch screen activity; its timers and callbacks share the fields below, and every path out to
 * HomeActivity goes through openHomeActivity, except the direct start in fetchAppConfig.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Handler that runs the ad timeout; onDestroy nulls it after removing a pending timeout.
     */
    public Handler handler;
    /**
     * Set only by loadInterstitialAd just after the ad load starts; cleared by onDestroy.
     */
    public Runnable timeoutRunnable;
    /**
     * Set by the first openHomeActivity call, so HomeActivity is started at most once even when
     * the timeout, an ad callback and an error path all fire.
     */
    public boolean navigated;
    /**
     * Guards MobileAds.initialize; it is read and set only inside the UI-thread runnable of
     * initMobileAds, so repeated calls from several callbacks start the SDK once.
     */
    public boolean adsInitialized;
    /**
     * Assigned in startFirebaseConfig: true when no "splash_response" string is stored yet (blank
     * or missing), false when one is; it stays false if reading the preference throws.
     */
    public boolean hasCachedResponse;
    public InterstitialAd interstitialAd;
    /**
     * True between onPause and onResume; the ad code then goes home instead of showing a
     * full-screen ad to a screen that is not in front.
     */
    public boolean paused;
    public ImageView randomImageView;
    /**
     * Shared ConsentManager singleton, kept here once onCreate has created or fetched it.
     */
    public ConsentManager consentManager;
    public static final int DEFAULT_ID;
    /**
     * Posted with a 10 s delay on the application handler by startFirebaseConfig, and removed by
     * cancelFirebaseRunnable as soon as any remote-config outcome reaches initMobileAds.
     */
    public Runnable initRunnable;

    static {
        DEFAULT_ID = 0;
    }

    public SplashActivity() {
        super();
        // A no-argument Handler binds to the Looper of the constructing thread, which for an
        // activity is the main thread, so the ad timeout runs on the UI thread.
        handler = new Handler();
        paused = false;
        navigated = false;

        // Fallback in case remote config does not answer in time
        initRunnable = new Runnable() {
            @Override
            public void run() {
                Log.i("Splash Screen", "Firebase ::: runnableFirebaseConfig Call");
                // This runs on the application's handler, not on this activity's; initMobileAds
                // moves the actual SDK start onto the UI thread.
                initMobileAds();
            }
        };

        adsInitialized = false;
        hasCachedResponse = false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_splash);
        // Keeps the display awake while the splash waits on the network, consent and ad loading,
        // which can take over 10 s.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hides the navigation bar; with IMMERSIVE_STICKY a swipe shows it only for a moment,
        // after which it hides again without app code.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        TextView textView = findViewById(R.id.tv_app_name);
        // The gradient spans the measured width of a fixed sample string, not the app name itself,
        // so its length does not change with the title text.
        float width = textView.getPaint().measureText("Tianjin, China");
        String color1 = "#FB6C59";
        String color2 = "#E029BB";
        String color3 = "#76BEF8";
        // Three colours with null positions are spread evenly (start, middle, end) along the line
        // from the origin to (width, text size); CLAMP keeps the end colour past that width.
        Shader textShader = new LinearGradient(0, 0, width, textView.getTextSize(), new int[] {
                Color.parseColor(color1), Color.parseColor(color2), Color.parseColor(color3)
        }, null, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(textShader);

        randomImageView = findViewById(R.id.imv_random);

        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2, matching the three entries of the array below; adding a
        // drawable also needs this bound raised.
        int randomNumber = random.nextInt(3);

        int[] drawables = {
                R.drawable.ic_splash_bg1,
                R.drawable.ic_splash_bg3,
                R.drawable.ic_splash_bg4
        };

        // Example: randomNumber 1 picks ic_splash_bg3, so each launch shows one of the three
        // backgrounds at random.
        Drawable drawable = getDrawable(drawables[randomNumber]);
        randomImageView.setImageDrawable(drawable);

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so a null value counts as
        // offline.
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (isConnected) {
            Log.d("Network", "Connected");

            try {
                String msg = "ConsentMsg::::: Called";
                Log.i("ConsentMsg", msg);

                Context applicationContext = getApplicationContext();
                // Creates the singleton lazily with the application context, which outlives this
                // activity, so the shared instance holds no reference to a finished splash.
                if (ConsentManager.instance == null) {
                    ConsentManager.instance = new ConsentManager(applicationContext);
                }
                consentManager = ConsentManager.instance;
                Log.i("ConsentMsg", "ConsentMsg::::: CanRequestAds0 : " + consentManager.canRequestAds());

                // With consent already allowing ads, the remote-config chain starts at once;
                // otherwise the consent form is gathered and ConsentErrorHandler gets the result.
                if (consentManager.canRequestAds()) {
                    // Skips the chain when the activity is already closing, since its callbacks
                    // would start screens from a finished activity.
                    if (!isFinishing()) {
                        startFirebaseConfig();
                    }
                } else {
                    consentManager.gatherConsent(this, new ConsentErrorHandler(this));
                }
            } catch (Exception e) {
                // Any exception from consent setup falls back to SplashNavigationRunnable on the
                // UI thread, unless the activity is already finishing.
                if (isFinishing()) {
                } else {
                    runOnUiThread(new SplashNavigationRunnable(this));
                }
            }
        } else {
            // Offline launches stop here: no consent, config or ads run, and the only way out is
            // the dialog's Close button with SplashDialogCloseListener.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle("No internet Connection");
            builder.setMessage("Please turn on internet connection to continue");
            builder.setPositiveButton("Close", new SplashDialogCloseListener(this));
            builder.show();
            Log.d("Network", "Not Connected");
        }

        // Finishes any still-open screen held in these static instance fields, so older copies of
        // them do not stay behind the HomeActivity this splash starts; this runs whether or not
        // the device is online.
        if (HomeActivity.instance != null && !HomeActivity.instance.isFinishing()) {
            HomeActivity.instance.finish();
        }
        if (DoubleWallpapersActivity.instance != null && !DoubleWallpapersActivity.instance.isFinishing()) {
            DoubleWallpapersActivity.instance.finish();
        }
        if (VideoWallpaperDetailsActivity.instance != null && !VideoWallpaperDetailsActivity.instance.isFinishing()) {
            VideoWallpaperDetailsActivity.instance.finish();
        }
        if (DownloadedWallpaperActivity.instance != null && !DownloadedWallpaperActivity.instance.isFinishing()) {
            DownloadedWallpaperActivity.instance.finish();
        }
        if (PreviewActivity.instance != null && !PreviewActivity.instance.isFinishing()) {
            PreviewActivity.instance.finish();
        }
        if (PrivacyPolicyActivity.instance != null && !PrivacyPolicyActivity.instance.isFinishing()) {
            PrivacyPolicyActivity.instance.finish();
        }
        if (SearchActivity.instance != null && !SearchActivity.instance.isFinishing()) {
            SearchActivity.instance.finish();
        }
        if (ShowWallpaperCategoryWiseActivity.instance != null && !ShowWallpaperCategoryWiseActivity.instance.isFinishing()) {
            ShowWallpaperCategoryWiseActivity.instance.finish();
        }
        if (WallpaperDetailActivity.instance != null && !WallpaperDetailActivity.instance.isFinishing()) {
            WallpaperDetailActivity.instance.finish();
        }
        if (DownloadedWallpaperDetailActivity.instance != null && !DownloadedWallpaperDetailActivity.instance.isFinishing()) {
            DownloadedWallpaperDetailActivity.instance.finish();
        }
        if (AppTour.instance != null && !AppTour.instance.isFinishing()) {
            AppTour.instance.finish();
        }
        if (FavouritesActivity.instance != null && !FavouritesActivity.instance.isFinishing()) {
            FavouritesActivity.instance.finish();
        }
        if (EdgeActivity.instance != null && !EdgeActivity.instance.isFinishing()) {
            EdgeActivity.instance.finish();
        }
        if (ImageCropActivity.instance != null && !ImageCropActivity.instance.isFinishing()) {
            ImageCropActivity.instance.finish();
        }
    }

    @Override
    public void onDestroy() {
        // The timeout exists only after loadInterstitialAd has run; when it does, it is removed so
        // it cannot call openHomeActivity on a destroyed activity.
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
            handler = null;
            timeoutRunnable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.i("Splash_Ads", "OnPause");
        // Read by loadInterstitialAd and its callbacks to decide between showing the ad and going
        // home.
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        // Cleared before super.onResume so an ad that loads after the user returns may be shown.
        paused = false;
        super.onResume();
    }

    public final void fetchAppConfig() {
        BlackWallpaperApplication app = BlackWallpaperApplication.instance;
        String url;
        // A configured "url_check_user" preference wins; if the application instance is null or
        // the stored value is blank, the built-in default URL is used instead.
        if (app == null || ApiHelper.isBlank(url = AppPreferences.getInstance(app).sharedPreferences.getString("url_check_user", null))) {
            url = "https://api.example/wallpaper/check_user.php";
        }

        // ActionCallback delivers either the raw response body to onSuccess or an error to
        // onFailure; both branches end in navigation or a dialog.
        ApiHelper.executeApi(this, url, 1000, new ActionCallback() {
            @Override
            public void onSuccess(String result, int requestCode) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // getString throws on any missing key, and every read happens before the first
                    // write. So a response lacking even one field stores nothing and is caught
                    // below, where the splash goes home as on a failed request.
                    JSONObject extra = jsonObject.getJSONObject("extra");

                    String fb_download_adunit = extra.getString("fb_download_adunit");
                    String download_ad_enable = extra.getString("download_ad_enable");
                    String open_ad_enable = extra.getString("open_ad_enable");
                    String admob_open_ad_id = extra.getString("admob_open_ad_id");
                    String ad_open_freq_time = extra.getString("ad_open_freq_time");
                    String admob_rect_banner_ad_id = extra.getString("admob_rect_banner_ad_id");
                    String admob_exit_native_id = extra.getString("admob_exit_native_id");
                    String custom_ad_title = extra.getString("custom_ad_title");
                    String custom_ad_redirect = extra.getString("custom_ad_redirect");
                    String custom_ad_enable = extra.getString("custom_ad_enable");
                    String custom_ad_video_url = extra.getString("custom_ad_video_url");
                    String custom_ad_img_url = extra.getString("custom_ad_img_url");
                    String ad_splash = extra.getString("ad_splash");
                    String admob_splash_id = extra.getString("admob_splash_id");
                    String admob_interstitial_id = extra.getString("admob_splash_id");
                    String admob_banner_id = extra.getString("admob_banner_id");
                    String fb_interstitial_id = extra.getString("fb_interstitial_id");
                    String native_ads_frequency_count = extra.getString("native_ads_frequency_count");
                    String native_ads_show_count = extra.getString("native_ads_show_count");
                    String fb_native_id = extra.getString("fb_native_id");
                    String admob_native_id = extra.getString("admob_native_id");
                    String fb_interstitial_active = extra.getString("fb_interstitial_active");
                    String update_redirect_link = extra.getString("update_redirect_link");
                    String native_ads_active = extra.getString("native_ads_active");
                    String app_version = extra.getString("app_version");
                    String ad_freq_time = extra.getString("ad_freq_time");
                    String ad_freq_count = extra.getString("ad_freq_count");
                    String ad_enable = extra.getString("ad_enable");
                    String under_maintenance = extra.getString("under_maintenance");
                    String needToForceUpdate = extra.getString("needToForceUpdate");
                    String version_update_msg = extra.getString("version_update_msg");
                    String share_text = extra.getString("share_text");
                    String version_code = extra.getString("version_code");
                    String applovin_interstitial_id = extra.getString("applovin_interstitial_id");
                    String applovin_banner_id = extra.getString("applovin_banner_id");
                    String home_show_rectangle_banner_ad = extra.getString("home_show_rectangle_banner_ad");
                    String category_show_rectangle_banner_ad = extra.getString("category_show_rectangle_banner_ad");
                    String gamob_banner_id = extra.getString("gamob_banner_id");
                    String gamob_rect_banner_ad_id = extra.getString("gamob_rect_banner_ad_id");

                    // Each key below is written in its own commit(), which writes to disk
                    // synchronously before the next line runs.
                    AppPreferences preferences = AppPreferences.getInstance(SplashActivity.this);
                    preferences.sharedPreferences.edit().putString("fb_download_adunit", fb_download_adunit).commit();
                    preferences.sharedPreferences.edit().putString("download_ad_enable", download_ad_enable).commit();
                    preferences.sharedPreferences.edit().putString("open_ad_enable", open_ad_enable).commit();
                    preferences.sharedPreferences.edit().putString("admob_open_ad_id", admob_open_ad_id).commit();
                    preferences.sharedPreferences.edit().putString("ad_open_freq_time", ad_open_freq_time).commit();
                    preferences.sharedPreferences.edit().putString("admob_rect_banner_ad_id", admob_rect_banner_ad_id).commit();
                    preferences.sharedPreferences.edit().putString("admob_exit_native_id", admob_exit_native_id).commit();
                    preferences.sharedPreferences.edit().putString("ad_splash", ad_splash).commit();
                    preferences.sharedPreferences.edit().putString("admob_splash_id", admob_splash_id).commit();
                    preferences.sharedPreferences.edit().putString("admob_interstitial_id", admob_interstitial_id).commit();
                    preferences.sharedPreferences.edit().putString("admob_banner_id", admob_banner_id).commit();
                    preferences.sharedPreferences.edit().putString("fb_interstitial_id", fb_interstitial_id).commit();
                    preferences.sharedPreferences.edit().putString("native_ads_frequency_count", native_ads_frequency_count).commit();
                    preferences.sharedPreferences.edit().putString("native_ads_show_count", native_ads_show_count).commit();
                    preferences.sharedPreferences.edit().putString("fb_native_id", fb_native_id).commit();
                    preferences.sharedPreferences.edit().putString("admob_native_id", admob_native_id).commit();
                    preferences.sharedPreferences.edit().putString("fb_interstitial_active", fb_interstitial_active).commit();
                    preferences.sharedPreferences.edit().putString("update_redirect_link", update_redirect_link).commit();
                    preferences.sharedPreferences.edit().putString("native_ads_active", native_ads_active).commit();
                    preferences.sharedPreferences.edit().putString("app_version", app_version).commit();
                    preferences.sharedPreferences.edit().putString("ad_freq_time", ad_freq_time).commit();
                    preferences.sharedPreferences.edit().putString("ad_freq_count", ad_freq_count).commit();
                    preferences.sharedPreferences.edit().putString("ad_enable", ad_enable).commit();
                    preferences.sharedPreferences.edit().putString("under_maintenance", under_maintenance).commit();
                    preferences.sharedPreferences.edit().putString("needToForceUpdate", needToForceUpdate).commit();
                    preferences.sharedPreferences.edit().putString("version_update_msg", version_update_msg).commit();
                    preferences.sharedPreferences.edit().putString("share_text", share_text).commit();
                    preferences.sharedPreferences.edit().putString("version_code", version_code).commit();
                    preferences.sharedPreferences.edit().putString("custom_ad_title", custom_ad_title).commit();
                    preferences.sharedPreferences.edit().putString("custom_ad_redirect", custom_ad_redirect).commit();
                    preferences.sharedPreferences.edit().putString("custom_ad_enable", custom_ad_enable).commit();
                    preferences.sharedPreferences.edit().putString("custom_ad_video_url", custom_ad_video_url).commit();
                    preferences.sharedPreferences.edit().putString("custom_ad_img_url", custom_ad_img_url).commit();

                    preferences.sharedPreferences.edit().putString("applovin_interstitial_id", applovin_interstitial_id).commit();
                    preferences.sharedPreferences.edit().putString("applovin_banner_id", applovin_banner_id).commit();
                    preferences.sharedPreferences.edit().putString("home_show_rectangle_banner_ad", home_show_rectangle_banner_ad).commit();
                    preferences.sharedPreferences.edit().putString("category_show_rectangle_banner_ad", category_show_rectangle_banner_ad).commit();
                    preferences.sharedPreferences.edit().putString("gamob_banner_id", gamob_banner_id).commit();
                    preferences.sharedPreferences.edit().putString("gamob_rect_banner_ad_id", gamob_rect_banner_ad_id).commit();

                    // Seed the edge lighting defaults once
                    if (preferences.sharedPreferences.getInt("imagedesaturationunlocked", 0) == 0) {
                        preferences.sharedPreferences.edit().putInt("cyclespeed", 10).commit();
                        preferences.sharedPreferences.edit().putInt("bordersize", 20).commit();
                        preferences.sharedPreferences.edit().putInt("bordersizelockscreen", 20).commit();
                        preferences.sharedPreferences.edit().putInt("radiusbottom", 130).commit();
                        preferences.sharedPreferences.edit().putInt("radiustop", 130).commit();
                        preferences.sharedPreferences.edit().putBoolean("enablenotch", true).commit();
                        preferences.sharedPreferences.edit().putBoolean("enableimage", false).commit();
                        preferences.sharedPreferences.edit().putInt("notchwidth", 158).commit();
                        preferences.sharedPreferences.edit().putInt("notchheight", 80).commit();
                        preferences.sharedPreferences.edit().putInt("notchradiustop", 28).commit();
                        preferences.sharedPreferences.edit().putInt("notchradiusbottom", 50).commit();
                        preferences.sharedPreferences.edit().putInt("notchfullnessbottom", 100).commit();
                        preferences.sharedPreferences.edit().putInt("imagevisibilitylocked", 50).commit();
                        preferences.sharedPreferences.edit().putInt("imagevisibilityunlocked", 100).commit();
                        preferences.sharedPreferences.edit().putInt("imagedesaturationlocked", 0).commit();
                        preferences.sharedPreferences.edit().putInt("imagedesaturationunlocked", 50).commit();
                        preferences.sharedPreferences.edit().putInt("selected_color", 0).commit();
                    }

                    // Only the exact string "0" means no maintenance; an empty value, "1" or any
                    // other text shows the maintenance dialog and nothing below runs.
                    if (TextUtils.isEmpty(under_maintenance) || !under_maintenance.equals("0")) {
                        showMaintenanceDialog();
                    } else {
                        // Same rule for the update flag: anything but "0" opens the update dialog
                        // with the server's message and link.
                        if (TextUtils.isEmpty(needToForceUpdate) || !needToForceUpdate.equals("0")) {
                            showUpdateDialog(version_update_msg, update_redirect_link);
                        } else {
                            // Only the exact string "1" enables the splash ad; otherwise
                            // HomeActivity opens directly, without touching the navigated flag.
                            if (TextUtils.isEmpty(ad_splash) || !ad_splash.equals("1")) {
                                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                // The extras this splash was launched with are passed on, so data
                                // sent to the app's launch also reaches HomeActivity.
                                Bundle bundle = getIntent().getExtras();
                                if (bundle != null) {
                                    for (String key : bundle.keySet()) {
                                    }
                                    intent.putExtras(bundle);
                                }
                                startActivity(intent);
                                finish();
                            } else {
                                // loadInterstitialAd reads the ad id and the ad switch from the
                                // preferences committed just above.
                                loadInterstitialAd();
                            }
                        }
                    }
                    // Written after the branch, so it is stored even while a dialog is open or
                    // after finish(); startFirebaseConfig reads this key on later launches.
                    preferences.sharedPreferences.edit().putString("splash_response", result).commit();

                } catch (Exception e) {
                    e.printStackTrace();
                    // A JSON error, such as a missing key, leaves the preferences as they were and
                    // goes home.
                    if (!isFinishing()) openHomeActivity();
                }
            }

            // An error goes home with the settings stored before, so the splash does not stay open.
            @Override
            public void onFailure(Object o, int i) {
                if (!isFinishing()) openHomeActivity();
            }
        });

    }

    public void loadInterstitialAd() {
        AppPreferences preference = AppPreferences.getInstance(this);
        // Both values come from the keys fetchAppConfig committed just before it called this
        // method.
        String adId = preference.sharedPreferences.getString("admob_interstitial_id", null);
        String adEnabled = preference.sharedPreferences.getString("ad_enable", null);
        // An ad_enable of "0" turns the splash ad off and goes home without loading anything.
        if (!TextUtils.isEmpty(adEnabled) && adEnabled.equals("0") || adEnabled.equals(0)) {
            openHomeActivity();
        } else {
            boolean installType;
            // When ApiHelper.isInstalledFromPlayStore reports false, no ad is requested and the
            // splash goes straight home.
            installType = ApiHelper.isInstalledFromPlayStore(this);
            if (!installType) {
                openHomeActivity();
            } else {
                if (isFinishing()) {
                    return;
                } else {
                    // If the screen went to the background before the request, the ad is skipped
                    // and the user goes home.
                    if (paused) {
                        openHomeActivity();
                        return;
                    }
                    AdRequest adRequest = new AdRequest.Builder().build();
                    BlackWallpaperApplication application = BlackWallpaperApplication.instance;
                    // The load is async; one of the two callbacks below runs later on the main
                    // thread, each ending in home navigation or the ad being shown.
                    InterstitialAd.load(this, adId, adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Clears any earlier ad so nothing stale is shown, then goes home;
                            // openHomeActivity also cancels the timeout.
                            interstitialAd = null;
                            Log.i("Splash_Ads", loadAdError.getMessage());
                            try {
                                loadAdError.toString();
                                BlackWallpaperApplication application = BlackWallpaperApplication.instance;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            openHomeActivity();
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            Log.i("Splash_Ads", "onAdLoaded");
                            interstitialAd = ad;
                            BlackWallpaperApplication application = BlackWallpaperApplication.instance;
                            // If the timeout or another path has already navigated, the loaded ad
                            // is kept in the field but never shown.
                            boolean navigateHome = !navigated;
                            if (navigateHome) {
                                if (isFinishing()) {
                                    Log.i("Splash_Ads", "onAdLoaded finishing");
                                    return;
                                } else {
                                    // SplashAdCallback gets this activity through SplashAdOwner,
                                    // so full-screen events can reach cancelTimeout and
                                    // openHomeActivity.
                                    interstitialAd.setFullScreenContentCallback(new SplashAdCallback(new SplashAdOwner()));
                                    // An ad that finishes loading while the app is in the
                                    // background is not shown; the user goes home instead.
                                    if (paused) {
                                        Log.i("Splash_Ads", "redirect");
                                        openHomeActivity();
                                    } else {
                                        Log.i("Splash_Ads", "going to show");
                                        interstitialAd.show(SplashActivity.this);
                                    }
                                }
                            }
                        }
                    });
                    // Go on to the home screen if the ad has not taken over within 10 seconds
                    handler.postDelayed(timeoutRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The timeout does nothing once the activity is closing, since
                            // HomeActivity has already been started or the splash is leaving.
                            if (isFinishing()) {
                            } else {
                                openHomeActivity();
                            }
                        }
                    }, 10000L);
                }
            }
        }
    }

    public final void startFirebaseConfig() {
        // Removes a fallback left from an earlier call before posting a new one, so only one 10 s
        // fallback is pending.
        cancelFirebaseRunnable();
        // If neither the complete nor the failure listener runs within 10 s, initRunnable starts
        // the ads SDK anyway.
        BlackWallpaperApplication.handler.postDelayed(initRunnable, 10000L);
        try {
            AppPreferences preferences = AppPreferences.getInstance(this);
            // Example: no "splash_response" stored yet gives isBlank true, so the flag becomes
            // true on a first launch.
            boolean firebaseRespNotStored = ApiHelper.isBlank(preferences.sharedPreferences.getString("splash_response", null));
            hasCachedResponse = firebaseRespNotStored;
        } catch (Exception ignored) {
        }

        try {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            // reset() clears Remote Config's stored values and settings, so only values from this
            // fetch are copied into the preferences below.
            remoteConfig.reset();

            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            builder.setFetchTimeoutInSeconds(5000L);
            // Remote Config reuses fetched values for up to 3600 s before it asks the server
            // again.
            builder.setMinimumFetchIntervalInSeconds(3600L);
            FirebaseRemoteConfigSettings settings = builder.build();
            remoteConfig.setConfigSettingsAsync(settings);

            if (hasCachedResponse) {
                final BlackWallpaperApplication application = BlackWallpaperApplication.instance;
            }
            Log.i("Splash Screen", "Firebase ::: FirebaseRemoteConfig Started");
            Task<Boolean> remoteConfigTask = remoteConfig.fetchAndActivate();
            // Passing the activity makes this an activity-scoped listener, which Play services
            // removes when the activity stops.
            remoteConfigTask.addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {

                    if (hasCachedResponse) {
                        final BlackWallpaperApplication application = BlackWallpaperApplication.instance;
                    }
                    Log.i("Splash Screen", "Firebase ::: FirebaseRemoteConfig onComplete");
                    if (task.isSuccessful()) {
                        boolean updated = task.getResult();
                        Log.d("RemoteConfig", "Firebase ::: updated: " + updated);
                    }

                    try {
                        // getAll returns every key Remote Config knows, default or fetched, each
                        // as a value that can be read as a string.
                        Map<String, FirebaseRemoteConfigValue> configValues = FirebaseRemoteConfig.getInstance().getAll();
                        if (configValues.size() > 0) {
                            if (hasCachedResponse) {
                                final BlackWallpaperApplication application = BlackWallpaperApplication.instance;
                            }
                            AppPreferences prefs = AppPreferences.getInstance(SplashActivity.this);
                            for (String key : configValues.keySet()) {
                                Log.i("Splash Screen", "Firebase ::: key : " + key);
                                Log.i("Splash Screen", "Firebase ::: value : " + configValues.get(key).asString());
                                // Each non-null value is copied into the app preferences under the
                                // same key via putString2, so other screens read remote values
                                // from there.
                                if (configValues.get(key) != null) {
                                    prefs.putString2(key, configValues.get(key).asString());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Clears Remote Config again once its values live in the preferences, then
                    // starts the ads SDK.
                    remoteConfig.reset();
                    initMobileAds();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    try {
                        String exceptionMsg = e.getMessage();
                        if (!ApiHelper.isBlank(exceptionMsg) && exceptionMsg.length() > 25) {
                            // The first 24 characters of a message over 25 characters long are
                            // taken and then left unused.
                            String substring = exceptionMsg.substring(0, 24);
                        }
                    } catch (Exception ignored) {
                    }

                    Log.i("Splash Screen", "Splash Screen :: FirebaseRemoteConfig onFailure");
                    initMobileAds();
                }
            });
        } catch (Exception | Error e) {
            // Any exception or Error thrown while setting up Remote Config still reaches ad
            // initialization, so the splash is not left waiting for the fallback.
            initMobileAds();
        }
    }

    public final void initMobileAds() {
        // Cancels the fallback on the calling thread first, so it is not posted to run again while
        // the UI-thread step is queued.
        cancelFirebaseRunnable();
        if (isFinishing()) {
        } else {
            // Callers include Play services listeners and the application handler, so the SDK
            // start and the flag check are moved to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cancelFirebaseRunnable();
                    if (isFinishing()) {
                    } else {
                        // Second and later calls land here and do nothing; only the first one
                        // starts the SDK with AdmobInitListener.
                        if (adsInitialized) {
                        } else {
                            adsInitialized = true;
                            Log.i("AdmobSdk", "AdmobSdk ::::::: AdmobSdk ::: Started");
                            MobileAds.initialize(SplashActivity.this, new AdmobInitListener(SplashActivity.this));
                        }
                    }
                }
            });
        }
    }

    public final void openHomeActivity() {
        // The first caller wins and sets the flag; later calls from the timeout, ad callbacks or
        // error handlers return at once.
        if (navigated) {
            return;
        } else {
            navigated = true;
            try {
                // Removes the pending timeout so it cannot fire after the splash has left; the try
                // keeps a failure here from stopping navigation.
                if (timeoutRunnable != null) {
                    if (handler != null) {
                        handler.removeCallbacks(timeoutRunnable);
                    }
                }
            } catch (Exception ignored) {
            }
            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
            // Launch extras are forwarded the same way as in the direct path of fetchAppConfig.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            // Finishing the splash removes it from the back stack, so Back from HomeActivity does
            // not return here.
            finish();
        }
    }

    /**
     * Removes the pending 10 s timeout once the ad is on screen; dismissal then goes home.
     */
    public final void cancelTimeout() {
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Hands the splash ad's callback this activity.
     */
    public class SplashAdOwner {
        public final SplashActivity activity = SplashActivity.this;
    }

    /**
     * Shows a dialog that cannot be cancelled and whose only action opens the given link; message
     * and link come from the server response.
     */
    public final void showUpdateDialog(String message, final String link) {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Live_Wallpaper_DialogAnimation;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_update_app);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        // Hiding the cancel button together with setCancelable(false) leaves the update button as
        // the only way to close the dialog.
        tv_cancel.setVisibility(View.GONE);
        TextView tv_set_wallpaper = dialog.findViewById(R.id.tv_set_wallpaper);
        TextView tv_update_message = dialog.findViewById(R.id.tv_update_message);
        // Concatenation turns a null message into the text "null" instead of throwing.
        tv_update_message.setText("" + message);
        tv_set_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The first try starts the link with these flags, so the opened page is kept out
                // of this app's history and can open as a separate document task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // If no app accepts the flagged intent, a plain VIEW intent is tried; if that
                    // also fails, the error is logged and the dialog still closes.
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                    } catch (ActivityNotFoundException noBrowser) {
                        noBrowser.printStackTrace();
                    }
                }
                // Only the dialog is dismissed; the splash itself stays open behind it.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a non-cancellable maintenance dialog whose only button closes the splash, so the app
     * cannot be used while maintenance is on.
     */
    public final void showMaintenanceDialog() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Live_Wallpaper_DialogAnimation;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_maintenance_app);
        TextView tv_set_wallpaper = dialog.findViewById(R.id.tv_set_wallpaper);
        TextView tv_update_message = dialog.findViewById(R.id.tv_update_message);
        tv_update_message.setText("Our Application Under Maintenance So Please Try Again Later.");
        tv_set_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the splash without starting HomeActivity, which leaves the app.
                finish();
            }
        });
        dialog.show();
    }

    public final void cancelFirebaseRunnable() {
        // removeCallbacks on a runnable that is not queued does nothing, so the many callers can
        // run this without checking whether the fallback is still pending.
        if (initRunnable != null) {
            BlackWallpaperApplication.handler.removeCallbacks(initRunnable);
            Log.i("Splash Screen", "Firebase ::: stopFirebaseRunnable");
        }
    }

}
