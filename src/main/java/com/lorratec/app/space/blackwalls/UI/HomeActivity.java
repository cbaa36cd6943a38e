/*
 * Runs the home screen: a ViewPager of five fragments bound to an AnimatedBottomBar, a navigation
 * drawer whose header rows open other screens, and a search entry. onCreate wires the views,
 * reuses any fragments the FragmentManager restored, and starts the feed loads. It requests the
 * random feed (code 1001) through HomeResultCallback and then starts the chain loadLiveWallpapers,
 * loadMostDownloadedWallpapers, loadEditorChoiceWallpapers. Each step fetches only when its
 * response string is empty, continues on failure, and the last step hands parsing to
 * HomeDataLoadRunnable on a new thread. Responses, lists and views sit in public fields shared
 * with the helper classes that receive this activity. The activity also loads native, exit and
 * app-open ads, shows update and feedback dialogs, and handles back presses.
 */
package com.lorratec.app.space.blackwalls.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.karumi.dexter.Dexter;
import com.lorratec.app.space.blackwalls.Common.AppOpenManager;
import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;
import com.lorratec.app.space.blackwalls.Package.VideoWallpaper_PKG;
import com.lorratec.app.space.blackwalls.Package.Wallpaper_PKG;
import com.lorratec.app.space.blackwalls.R;
import com.lorratec.app.space.blackwalls.TemplateView;

import common.NativeAdLoadedListener;
import common.NativeAdListener;
import common.ExitNativeAdLoadedListener;
import common.ExitNativeAdListener;
import app.common.ApiHelper;
import app.common.AdDialogHolder;
import app.common.AppPreferences;
import app.common.BottomSheetShowListener;
import app.common.DismissClickListener;
import app.common.ExitClickListener;

import feedback.FeedbackDialog;

import app.favourites.CategoryFragment;
import app.favourites.HomeFragment;
import app.favourites.WallpaperHomeFragment;
import app.favourites.AiWallpaperFragment;

import ads.RateUsClickListener;
import ads.BannerAdBaseActivity;
import ads.InviteFriendsClickListener;
import ads.DrawerToggleClickListener;
import ads.TabLayoutSetupRunnable;
import ads.HomeResultCallback;
import ads.HomeDataLoadRunnable;
import ads.DoubleWallpapersClickListener;
import ads.EdgeLightingClickListener;
import ads.FavouritesClickListener;
import ads.DownloadsClickListener;
import ads.AppTourClickListener;
import ads.PrivacyClickListener;
import ads.NotificationPermissionListener;

import pager.HomePagerAdapter;

import app.common.ActionCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import nl.joery.animatedbottombar.AnimatedBottomBar;

/**
 * Most members are public because listeners and runnables built with this activity, such as
 * HomeResultCallback and HomeDataLoadRunnable, work through its fields.
 */
public class HomeActivity extends BannerAdBaseActivity {
    public ArrayList<Wallpaper_PKG> trendingWallpapers;
    public ArrayList<Wallpaper_PKG> aiWallpapers;
    public LinearLayout appTourLayout;
    /**
     * Kept so later steps in onCreate can tell a fresh start from a recreation; a non-null value
     * schedules TabLayoutSetupRunnable.
     */
    public Bundle savedState;
    /**
     * Raw body of the most-downloaded feed; empty or null makes loadMostDownloadedWallpapers fetch
     * it again.
     */
    public String mostDownloadResponse;
    /**
     * Raw body of the editor-choice feed; loadEditorChoiceWallpapers fetches only while this is
     * empty.
     */
    public String editorChoiceResponse;

    /**
     * Back press works in three levels: an open start drawer is closed, a page other than the
     * first returns to page 0, and on page 0 an exit bottom sheet is shown.
     */
    @Override
    public void onBackPressed() {
        if (hasCloseDrawer()) {
            closeDrawer();
        } else {
            if ((viewPager.getCurrentItem() != 0)) {
                // smoothScroll false jumps straight to Trending (index 0, the first fragment added
                // in onCreate) without animating through the pages between.
                viewPager.setCurrentItem(0, false);
                // Binds the bar to the pager again after the jump made in code.
                bottomBar.setupWithViewPager(viewPager);
            } else if (!hasCloseDrawer()) {
                Activity activity = activityRef.get();
                // Built from the weak reference, so this assumes the activity is still alive;
                // ExitHandler gives the sheet's Yes button its finishAffinity action.
                AdDialogHolder dialogHolder = new AdDialogHolder(activity, null, new ExitHandler());
                View sheetView = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_exit, null);
                sheetView.findViewById(R.id.tvYesBtn).setOnClickListener(new ExitClickListener(dialogHolder));
                sheetView.findViewById(R.id.tvNoBtn).setOnClickListener(new DismissClickListener(dialogHolder));
                View shimmerView = sheetView.findViewById(R.id.fl_shimmer);
                TemplateView templateView = sheetView.findViewById(R.id.fl_adplaceholder);
                // Uses the ad the holder carries; with an ad the template replaces the shimmer,
                // without one the whole native block is hidden, and both branches act only while
                // the activity is not finishing.
                NativeAd nativeAd = dialogHolder.nativeAd;
                // Any failure while filling the ad views is swallowed, so the sheet still opens
                // without the ad.
                try {
                    if (nativeAd != null) {
                        Activity holderActivity = dialogHolder.activity;
                        if (holderActivity != null && !holderActivity.isFinishing()) {
                            templateView.setVisibility(View.VISIBLE);
                            shimmerView.setVisibility(View.GONE);
                            templateView.setNativeAd(dialogHolder.nativeAd);
                        }
                    } else {
                        Activity holderActivity = dialogHolder.activity;
                        if (holderActivity != null && !holderActivity.isFinishing()) {
                            LinearLayout nativeLayout = sheetView.findViewById(R.id.llNative);
                            nativeLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception unused) {
                }
                // The button listeners got the holder before this field was set, so they can only
                // reach the dialog through it at click time.
                dialogHolder.dialog = new BottomSheetDialog(dialogHolder.activity, R.style.SheetDialog1);
                dialogHolder.dialog.setContentView(sheetView);
                dialogHolder.dialog.setOnShowListener(BottomSheetShowListener.INSTANCE);
                dialogHolder.dialog.show();
            }
        }
    }

    /**
     * Returns true while the start drawer is open; onBackPressed then closes it instead of
     * navigating.
     */
    private boolean hasCloseDrawer() {
        // START is the relative gravity, so this checks the drawer on the layout's leading
        // edge, which follows RTL.
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    /**
     * Assigned in onCreate after the pager setup, and hasCloseDrawer and closeDrawer both depend
     * on it.
     */
    public DrawerLayout drawerLayout;

    /**
     * The lists are created empty in onCreate before any load starts, so readers find an empty
     * list rather than null.
     */
    public ArrayList<Wallpaper_PKG> editorChoiceWallpapers;
    public ArrayList<Wallpaper_PKG> mostDownloadWallpapers;
    public ArrayList<VideoWallpaper_PKG> liveWallpapers;
    public ArrayList<Wallpaper_PKG> categoryWallpapers;
    /**
     * Both HomeFragment pages use one class; onCreate tells them apart by the order the
     * FragmentManager returns them and by the show_double argument, true for trending and false
     * for popular.
     */
    public HomeFragment trendingFragment;
    public HomeFragment popularFragment;
    public WallpaperHomeFragment liveWallpaperFragment;
    public AiWallpaperFragment aiWallpaperFragment;

    public CategoryFragment categoryFragment;

    public NavigationView navigationView;

    /**
     * True when onCreate received saved state; onCreate and the three load methods then try the
     * cached responses in preferences before fetching.
     */
    public boolean restored = false;

    public LinearLayout favouritesLayout, downloadLayout;
    public LinearLayout privacyLayout, rateUsLayout, shareLayout, edgeLayout, doubleWallpaperLayout, adLayout;
    public ImageView menuImage;


    /**
     * Set during the update check in onCreate, before showUpdateDialog is called, which reads
     * preferences through it.
     */
    public AppPreferences prefsHelper;
    /**
     * liveResponse is read from preference "response" on restore and decides whether onCreate
     * requests the 1001 feed; liveWallpaperResponse holds the live-wallpaper feed fetched with
     * code 1002.
     */
    public String liveResponse;
    public String liveWallpaperResponse;


    /**
     * Static handle to the current home screen, set in onCreate and cleared in onDestroy; between
     * those it holds the activity strongly.
     */
    public static HomeActivity instance;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not keep a destroyed activity reachable.
        instance = null;
    }

    /**
     * Weak handle used by onBackPressed to build the exit sheet.
     */
    public WeakReference<Activity> activityRef;


    public AnimatedBottomBar bottomBar;
    public ViewPager viewPager;
    public ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.savedState = savedInstanceState; // Store the state

        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_home);


        // Any non-null bundle counts as a restore, even one with none of the cached keys.
        this.restored = savedInstanceState != null;

        instance = this;
        activityRef = new WeakReference<>(this);

        trendingWallpapers = new ArrayList<>();
        aiWallpapers = new ArrayList<>();
        editorChoiceWallpapers = new ArrayList<>();
        mostDownloadWallpapers = new ArrayList<>();
        liveWallpapers = new ArrayList<>();
        categoryWallpapers = new ArrayList<>();

        bottomBar = findViewById(R.id.HomeAnimatedBottomBar);
        viewPager = findViewById(R.id.viewpager);
        progressBar = findViewById(R.id.pgb_BlackWallpaper);
        // With five pages, a limit of 4 keeps every other page alive from any position, e.g. from
        // index 0 pages 1 to 4 stay within 4 of it, so fragments are not rebuilt while paging.
        viewPager.setOffscreenPageLimit(4);

        TextView mTextView = findViewById(R.id.tv_app_name_title);
        // The gradient width comes from a fixed sample string rather than the view's own text;
        // null positions spread the three colours evenly along the line from (0,0) to (width,
        // textSize), and CLAMP repeats the last colour past that width.
        float textWidth = mTextView.getPaint().measureText("Tianjin, China");
        Shader textShader = new LinearGradient(0, 0, textWidth, mTextView.getTextSize(),
                new int[]{Color.parseColor("#FB6C59"), Color.parseColor("#E029BB"), Color.parseColor("#76BEF8")}, null, Shader.TileMode.CLAMP);
        mTextView.getPaint().setShader(textShader);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Selects the page again with smoothScroll off each time a page is selected.
                viewPager.setCurrentItem(i, false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        LinearLayout search_llt = findViewById(R.id.search_llt);
        search_llt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                HomeActivity.this.startActivity(intent);
            }
        });
        this.adLayout = findViewById(R.id.adView);

        // After a recreation the FragmentManager has already re-added the old fragments; picking
        // them up here keeps the pager from adding a second copy of each. The first HomeFragment
        // found becomes trending and any later one popular; on a fresh start the list is empty and
        // every field stays null.
        try {
            List<Fragment> list = getSupportFragmentManager().getFragments();

            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof HomeFragment) {
                        if (trendingFragment == null) {
                            trendingFragment = (HomeFragment) list.get(i);
                        } else {
                            this.popularFragment = (HomeFragment) list.get(i);
                        }
                    } else if (list.get(i) instanceof WallpaperHomeFragment) {
                        this.liveWallpaperFragment = (WallpaperHomeFragment) list.get(i);
                    } else if (list.get(i) instanceof AiWallpaperFragment) {
                        this.aiWallpaperFragment = (AiWallpaperFragment) list.get(i);
                    } else if (list.get(i) instanceof CategoryFragment) {
                        this.categoryFragment = (CategoryFragment) list.get(i);
                    }
                }
            }
        } catch (Exception unused) {
        }


        // The arguments below are set on reused and new fragments alike.
        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager());

        // Trending Fragment with double wallpapers
        if (trendingFragment == null) {
            trendingFragment = new HomeFragment();
        }
        Bundle args = new Bundle();
        args.putBoolean("show_double", true); // 👈 show double images
        trendingFragment.setArguments(args);

        // Live Wallpaper Fragment
        if (liveWallpaperFragment == null) {
            liveWallpaperFragment = new WallpaperHomeFragment();
        }

        // AI Wallpaper Fragment
        if (aiWallpaperFragment == null) {
            aiWallpaperFragment = new AiWallpaperFragment();
        }

        // Popular Fragment with normal images
        if (popularFragment == null) {
            popularFragment = new HomeFragment();
        }
        if (categoryFragment == null) {
            categoryFragment = new CategoryFragment();
        }

        Bundle popularArgs = new Bundle();
        popularArgs.putBoolean("show_double", false); // 👈 normal images
        popularFragment.setArguments(popularArgs);

        // Insertion order fixes the page indices: 0 Trending, 1 Live Wallpapers, 2 AI Wallpapers,
        // 3 Popular, 4 Category.
        adapter.addFragment(trendingFragment, "Trending");
        adapter.addFragment(liveWallpaperFragment, "Live Wallpapers");
        adapter.addFragment(aiWallpaperFragment, "AI Wallpapers");
        adapter.addFragment(popularFragment, "Popular");
        adapter.addFragment(categoryFragment, "Category");

        bottomBar.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);

        if (bottomBar != null && savedState != null) {
            // Only on a restore, the tab setup is posted 100 ms later on this thread's looper,
            // after the adapter above is in place.
            new Handler().postDelayed(new TabLayoutSetupRunnable(this, viewPager), 100);
        }
        Log.e("Position_Viewpager : ", "" + viewPager.getCurrentItem());


        progressBar.setVisibility(View.VISIBLE);


        // On a fresh start liveResponse is still null here, so the 1001 request below always runs
        // then.
        if (this.restored) {
            liveResponse = AppPreferences.getInstance(this).sharedPreferences.getString("response", null);
        }

        // Empty covers both null and "": either one fetches the random feed, and any cached value
        // skips straight to the live-wallpaper chain.
        if (TextUtils.isEmpty(liveResponse)) {
            // Default endpoint; a non-blank "url_random_wallpaper" preference replaces it, but
            // only when the application instance exists.
            String api_url = "https://backend.example/wallpapers/get_random_wallpapers.php";

            BlackWallpaperApplication app = BlackWallpaperApplication.instance;

            if (app != null) {
                String dynamicUrl = AppPreferences.getInstance(app).sharedPreferences.getString("url_random_wallpaper", null);

                // If dynamic URL is valid, use it. Otherwise default to static URL.
                if (!ApiHelper.isBlank(dynamicUrl)) {
                    api_url = dynamicUrl;
                }
            }

            ApiHelper.executeApi(this, api_url, 1001, new HomeResultCallback(this));

        } else {
            loadLiveWallpapers();
        }

        menuImage = findViewById(R.id.imv_menu_drawer);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);
        invalidateOptionsMenu();

        menuImage.setOnClickListener(new DrawerToggleClickListener(this));

        doubleWallpaperLayout = headerView.findViewById(R.id.double_wallpaper_llt);
        edgeLayout = headerView.findViewById(R.id.edge_llt);
        favouritesLayout = headerView.findViewById(R.id.my_favourites_llt);
        downloadLayout = headerView.findViewById(R.id.my_download_llt);
        appTourLayout = headerView.findViewById(R.id.app_tour_llt);
        privacyLayout = headerView.findViewById(R.id.privacy_llt);
        rateUsLayout = headerView.findViewById(R.id.rate_us_llt);
        shareLayout = headerView.findViewById(R.id.share_llt);

        doubleWallpaperLayout.setOnClickListener(new DoubleWallpapersClickListener(this));
        edgeLayout.setOnClickListener(new EdgeLightingClickListener(this));
        favouritesLayout.setOnClickListener(new FavouritesClickListener(this));
        downloadLayout.setOnClickListener(new DownloadsClickListener(this));
        appTourLayout.setOnClickListener(new AppTourClickListener(this));
        privacyLayout.setOnClickListener(new PrivacyClickListener(this));
        rateUsLayout.setOnClickListener(new RateUsClickListener(this));
        shareLayout.setOnClickListener(new InviteFriendsClickListener(this));

        BlackWallpaperApplication app = BlackWallpaperApplication.instance;

        // Native ads load only for installs that ApiHelper reports as coming from the Play Store;
        // the shared pool app.nativeAds is emptied first so ads from an earlier load are dropped.
        if (app != null && ApiHelper.isInstalledFromPlayStore(app.getApplicationContext())) {
            app.nativeAds.clear();

            AppPreferences prefs = AppPreferences.getInstance(app);
            String unitId = prefs.sharedPreferences.getString("admob_native_id", null);
            // The count from "native_ads_show_count" is stored in the static adTypeBoth and also
            // sets how many ads this single loadAds call asks for.
            BlackWallpaperApplication.adTypeBoth =
                    Integer.parseInt(prefs.sharedPreferences.getString("native_ads_show_count", null));

            AdLoader.Builder builder = new AdLoader.Builder(app.getApplicationContext(), unitId);

            builder.forNativeAd(new NativeAdLoadedListener(app));

            // Video ads start muted.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

            builder.withNativeAdOptions(adOptions);

            AdLoader adLoader = builder.withAdListener(new NativeAdListener(app)).build();
            adLoader.loadAds(new AdRequest.Builder().build(), BlackWallpaperApplication.adTypeBoth);
        }


        // The update check parses "version_code"; for example "13" shows the dialog, "12" does
        // not, and a missing or non-numeric value throws NumberFormatException, which is caught
        // and printed so no dialog appears.
        try {
            prefsHelper = AppPreferences.getInstance(this);
            int versionCode = Integer.parseInt(prefsHelper.sharedPreferences.getString("version_code", null));
            if (versionCode > 12) {
                showUpdateDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A launch carrying "full_image_url" forwards all its extras to the detail screen, which
        // opens on top of home.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("full_image_url")) {
                Intent intent = new Intent(this, WallpaperDetailActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
            }
        }

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); Dexter checks or
        // requests it and reports to NotificationPermissionListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withContext(this)
                    .withPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"})
                    .withListener(new NotificationPermissionListener(this))
                    .check();
        }


        // The exit-sheet native ad is loaded once per fresh creation, not again on a restore, and
        // delivered to ExitNativeAdLoadedListener on the application object.
        if (savedInstanceState == null) {

            BlackWallpaperApplication app1 = BlackWallpaperApplication.instance;
            if (app1 != null) {
                Context context = app1.getApplicationContext();
                String adUnitId = AppPreferences.getInstance(BlackWallpaperApplication.instance)
                        .sharedPreferences.getString("admob_exit_native_id", null);

                AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

                builder.forNativeAd(new ExitNativeAdLoadedListener(app1));

                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();

                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build();
                builder.withNativeAdOptions(adOptions);

                AdLoader adLoader = builder.withAdListener(new ExitNativeAdListener(app1)).build();
                // loadAd asks for one ad, unlike the multi-ad loadAds call above.
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }

        // App-open ads need both flags set to "1": open_ad_enable "1" with ad_enable "0" or
        // missing loads nothing, and a blank open_ad_enable skips the check entirely.
        BlackWallpaperApplication appN = BlackWallpaperApplication.instance;
        if (appN != null) {
            String isOn = AppPreferences.getInstance(appN).sharedPreferences.getString("open_ad_enable", null);
            Log.i("open_ad_enable : ", "" + isOn);

            if (!ApiHelper.isBlank(isOn)) {
                BlackWallpaperApplication app2 = BlackWallpaperApplication.instance;
                String val = null;
                if (app2 != null) {
                    val = AppPreferences.getInstance(app2).sharedPreferences.getString("ad_enable", null);
                }
                boolean addOn = false;
                if (!android.text.TextUtils.isEmpty(val) && val.equals("1")) {
                    addOn = true;
                }

                if (addOn && isOn.equals("1")) {
                    BlackWallpaperApplication app3 = BlackWallpaperApplication.instance;

                    // The manager is created once and reused by later calls.
                    if (app3.appOpenManager == null) {
                        app3.appOpenManager = new AppOpenManager(app3, null);
                    }

                    BlackWallpaperApplication.instance.appOpenManager.loadAppOpenAd();
                }
            }
        }

    }

    /**
     * Runs on every return to the screen; when the "count" preference is exactly "5" the feedback
     * dialog opens and the count is set back to "1", while "4" or a missing value does nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppPreferences prefs = AppPreferences.getInstance(this);
        String countStr = prefs.sharedPreferences.getString("count", null);
        if (!TextUtils.isEmpty(countStr) && (countStr.equals("5") || countStr.equals(5))) {
            showFeedbackDialog();
            SharedPreferences.Editor editor = prefs.sharedPreferences.edit();
            editor.putString("count", "1");
            // commit writes synchronously, so the reset is saved before onResume returns.
            editor.commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Non-cancelable, so back and outside taps do nothing; only the cancel text, the back icon or
     * the update button closes it.
     */
    public final void showUpdateDialog() {
        Dialog dialog = new Dialog(HomeActivity.this);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Live_Wallpaper_DialogAnimation;
        // requestWindowFeature has to come before setContentView, or the window rejects the
        // feature.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_update_app);
        ImageView imv_back = dialog.findViewById(R.id.imv_back);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_set_wall = dialog.findViewById(R.id.tv_set_wallpaper);
        TextView tv_update = dialog.findViewById(R.id.tv_update_message);
        // The message comes from the "version_update_msg" preference.
        tv_update.setText("" + prefsHelper.sharedPreferences.getString("version_update_msg", null));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_set_wall.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                // Opens the "update_redirect_link" preference with ACTION_VIEW; NO_HISTORY keeps
                // the target out of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it
                // as its own task.
                String url = prefsHelper.sharedPreferences.getString("update_redirect_link", null);
                Uri uri = Uri.parse(url);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
                goToMarket.addFlags(flags);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // When nothing handles the flagged intent, the same link is retried without
                    // the flags.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                }
                dialog.dismiss();
            }
        });
        imv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Closes the start drawer with animation; called by onBackPressed when hasCloseDrawer reports
     * it open.
     */
    public void closeDrawer() {
        try {
            // Throws IllegalArgumentException when no drawer has the start gravity
            drawerLayout.closeDrawer(GravityCompat.START, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last step of the feed chain: on a restore it tries the cached "editor_choice_wallpaper"
     * value, otherwise fetches with code 1003. Success, failure and cached data all end by
     * starting HomeDataLoadRunnable, so parsing runs even when this feed is missing.
     */
    public final void loadEditorChoiceWallpapers() {
        progressBar.setVisibility(View.VISIBLE);

        // Check for saved response if restored
        if (restored) {
            editorChoiceResponse = AppPreferences.getInstance(this).sharedPreferences.getString("editor_choice_wallpaper", null);
        }

        if (TextUtils.isEmpty(editorChoiceResponse)) {
            String api_url = "https://backend.example/wallpapers/get_editor_choice_wallpaper.php";
            BlackWallpaperApplication app = BlackWallpaperApplication.instance;

            if (app != null) {
                // The endpoint override is read from the "url_AI_wallpaper_List" preference.
                String dynamicUrl = AppPreferences.getInstance(app).sharedPreferences.getString("url_AI_wallpaper_List", null);
                if (!ApiHelper.isBlank(dynamicUrl)) {
                    api_url = dynamicUrl;
                }
            }

            ApiHelper.executeApi(this, api_url, 1003, new ActionCallback() {
                @Override
                public void onSuccess(String response, int requestCode) {
                    editorChoiceResponse = response;

                    // A new thread is started for every run, so the parsing in
                    // HomeDataLoadRunnable happens off the callback's thread.
                    new Thread(new HomeDataLoadRunnable(HomeActivity.this)).start();

                    // The progress bar is hidden only on success; after a failure it stays as set
                    // at the start of this method.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Object error, int requestCode) {
                    // On error, try parsing whatever is in field (likely null)
                    new Thread(new HomeDataLoadRunnable(HomeActivity.this)).start();
                }
            });
        } else {
            // If we already have the data, start parsing
            new Thread(new HomeDataLoadRunnable(HomeActivity.this)).start();
        }
    }

    /**
     * Middle step of the chain: tries the cached "most_download_wallpaper" on a restore, otherwise
     * fetches with code 1006 and an optional "url_Most_Download_Wallpaper_List" override. Both
     * outcomes continue to loadEditorChoiceWallpapers, so a failed fetch leaves
     * mostDownloadResponse unchanged, null on a fresh start.
     */
    public final void loadMostDownloadedWallpapers() {
        progressBar.setVisibility(View.VISIBLE);

        if (restored) {
            mostDownloadResponse = AppPreferences.getInstance(this).sharedPreferences.getString("most_download_wallpaper", null);
        }

        if (TextUtils.isEmpty(mostDownloadResponse)) {
            String api_url = "https://backend.example/wallpapers/get_most_download_wallpaper.php";
            BlackWallpaperApplication app = BlackWallpaperApplication.instance;

            if (app != null) {
                String dynamicUrl = AppPreferences.getInstance(app).sharedPreferences.getString("url_Most_Download_Wallpaper_List", null);
                if (!ApiHelper.isBlank(dynamicUrl)) {
                    api_url = dynamicUrl;
                }
            }

            ApiHelper.executeApi(this, api_url, 1006, new ActionCallback() {
                @Override
                public void onSuccess(String response, int requestCode) {
                    mostDownloadResponse = response;
                    loadEditorChoiceWallpapers();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Object error, int requestCode) {
                    // On error, proceed to next step using existing/null data
                    loadEditorChoiceWallpapers();
                }
            });
        } else {
            loadEditorChoiceWallpapers();
        }
    }

    /**
     * First step of the chain, reached from onCreate when a random-feed response is already
     * cached: tries "response_live" on a restore, otherwise fetches with code 1002 and an optional
     * "url_live_wallpaper" override. Success and failure both continue to
     * loadMostDownloadedWallpapers.
     */
    public final void loadLiveWallpapers() {
        progressBar.setVisibility(View.VISIBLE);

        if (restored) {
            liveWallpaperResponse = AppPreferences.getInstance(this).sharedPreferences.getString("response_live", null);
        }

        if (TextUtils.isEmpty(liveWallpaperResponse)) {
            String api_url = "https://backend.example/wallpapers/get_live_wallpapers.php";
            BlackWallpaperApplication app = BlackWallpaperApplication.instance;

            if (app != null) {
                String dynamicUrl = AppPreferences.getInstance(app).sharedPreferences.getString("url_live_wallpaper", null);
                if (!ApiHelper.isBlank(dynamicUrl)) {
                    api_url = dynamicUrl;
                }
            }

            ApiHelper.executeApi(this, api_url, 1002, new ActionCallback() {
                @Override
                public void onSuccess(String response, int requestCode) {
                    liveWallpaperResponse = response;
                    loadMostDownloadedWallpapers();
                    // Hidden only after success; the next step shows the bar again at its own
                    // start.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Object error, int requestCode) {
                    loadMostDownloadedWallpapers();
                }
            });
        } else {
            loadMostDownloadedWallpapers();
        }
    }

    /**
     * Sets up the rating dialog called from onResume; session and threshold are handed to
     * FeedbackDialog as they stand.
     */
    public final void showFeedbackDialog() {
        FeedbackDialog.Builder builder = new FeedbackDialog.Builder(HomeActivity.this);

        builder.session = 1;
        builder.threshold = 4.0F;

        builder.ratingBarColor = R.color.radio_color;
        builder.negativeText = "Maybe Later";
        builder.primaryTextColor = R.color.black;
        builder.secondaryTextColor = R.color.black;
        builder.formTitle = "Submit Feedback";
        builder.feedbackFormHint = "Tell us where we can improve";
        builder.submitText = "Submit";
        builder.cancelText = "Cancel";
        builder.playStoreUrl = "https://play.google.com/store/apps/details?id=com.lorratec.app.space.blackwalls";
        // The anonymous listener overrides nothing, so it adds no behaviour of its own.
        builder.ratingListener = new FeedbackDialog.Builder.RatingListener() {
        };

        FeedbackDialog ratingDialog = new FeedbackDialog(HomeActivity.this, builder);
        ratingDialog.show();
    }

    /**
     * The exit sheet's Yes: closes home and every screen of the app below it.
     */
    public class ExitHandler implements ApiHelper.ExitListener {
        /**
         * Passed to AdDialogHolder in onBackPressed; finishAffinity ends this activity and every
         * one below it in the task that shares its affinity.
         */
        public void onExit() {
            finishAffinity();
        }
    }
}
