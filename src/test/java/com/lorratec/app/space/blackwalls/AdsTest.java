/*
 * Drives the real activities under Robolectric and checks where ads enter the app's flows: native
 * ads placed in wallpaper lists, an interstitial that runs before the detail screen opens, banner
 * unit id fallback, a late banner failure, native ads filling screens that waited for them, and
 * the app-open ad's frequency limit. setUp resets the static ad state kept in IntentLauncher and
 * AppOpenManager so no counted navigation or showing ad carries over, enables ads and marks the
 * app as store-installed. Posted ad callbacks run only when a test idles the main looper, and
 * several tests start TestBackend and wait on it.
 */
package com.lorratec.app.space.blackwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lorratec.app.space.blackwalls.Common.AppOpenManager;
import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;
import com.lorratec.app.space.blackwalls.Package.Wallpaper_PKG;
import com.lorratec.app.space.blackwalls.UI.HomeActivity;
import com.lorratec.app.space.blackwalls.UI.ShowWallpaperCategoryWiseActivity;
import com.lorratec.app.space.blackwalls.UI.WallpaperDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import app.common.AppPreferences;
import app.favourites.HomeFragment;
import app.common.IntentLauncher;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private BlackWallpaperApplication app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = BlackWallpaperApplication.instance;
        prefs = AppPreferences.getInstance(app).preferences;
        // Statics are not reset along with the application object, so the interstitial holder and
        // its navigation count are cleared here by hand.
        IntentLauncher.instance = null;
        IntentLauncher.adCount = 0;
        AppOpenManager.isShowing = false;
        // As installed from the Play Store, which gates the ad requests
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // Ad settings are read as strings, so the flag is stored as "1".
        prefs.edit().putString("ad_enable", "1").commit();
        // Granted, so HomeActivity's Dexter request ends at once and leaves no request pending
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    /**
     * The tests only compare these ads by identity with assertSame, so the name is all each needs.
     */
    private static NativeAd ad(String name) {
        return new NativeAd(name, null, null, null, null, null);
    }

    private static ArrayList<Wallpaper_PKG> wallpapers(int n) {
        ArrayList<Wallpaper_PKG> list = new ArrayList<>();
        // Loopback addresses, so no image load leaves the machine.
        for (int i = 0; i < n; i++) list.add(new Wallpaper_PKG("http://127.0.0.1:9/f" + i + ".jpg", "http://127.0.0.1:9/t" + i + ".jpg", "Neon"));
        return list;
    }

    private static void idle() {
        // Runs every task already posted to the main looper, which is where the ad callbacks
        // arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void insertAdsIntoList_everyThirteenthPlace_reusingLoadedAds() {
        // insertAdsIntoList places only ads of the current adType, which the last case changes.
        app.adType = BlackWallpaperApplication.adTypeAdmob;
        app.nativeAds.clear();
        app.nativeAds.add(ad("a"));
        app.nativeAds.add(ad("b"));

        ArrayList<Wallpaper_PKG> items = wallpapers(40);
        BlackWallpaperApplication.insertAdsIntoList(items);
        // Worked: 40 items get ads at 12, 25 and 38, every thirteenth place counting the ads
        // already inserted, giving 43; the two loaded ads are reused in turn as a, b, a.
        assertEquals(43, items.size());
        int ads = 0;
        for (Wallpaper_PKG p : items) if (p.isAd()) ads++;
        assertEquals(3, ads);
        assertSame(app.nativeAds.get(0), items.get(12).nativeAd);
        assertSame(app.nativeAds.get(1), items.get(25).nativeAd);
        assertSame(app.nativeAds.get(0), items.get(38).nativeAd);
        assertEquals(BlackWallpaperApplication.adTypeAdmob, items.get(12).getAdType());

        // 12 items: no place has an item after it
        ArrayList<Wallpaper_PKG> short12 = wallpapers(12);
        BlackWallpaperApplication.insertAdsIntoList(short12);
        assertEquals(12, short12.size());

        // Ads of another network are not placed
        app.adType = BlackWallpaperApplication.adTypeFacebook;
        ArrayList<Wallpaper_PKG> other = wallpapers(30);
        BlackWallpaperApplication.insertAdsIntoList(other);
        assertEquals(30, other.size());
    }

    private ActivityController<ShowWallpaperCategoryWiseActivity> openCategory(int count) {
        // Builds the stored "response" JSON the category screen reads, holding count wallpapers
        // all in category Neon, then opens that category.
        StringBuilder json = new StringBuilder("{\"list\":[");
        for (int i = 0; i < count; i++) {
            if (i > 0) json.append(',');
            json.append("{\"full_img\":\"http://127.0.0.1:9/f").append(i).append(".jpg\",\"thumb_img\":\"http://127.0.0.1:9/t")
                    .append(i).append(".jpg\",\"cat_name\":\"Neon\"}");
        }
        prefs.edit().putString("response", json.append("]}").toString()).commit();
        Intent intent = new Intent(app, ShowWallpaperCategoryWiseActivity.class).putExtra("cat_name", "Neon");
        ActivityController<ShowWallpaperCategoryWiseActivity> c =
                Robolectric.buildActivity(ShowWallpaperCategoryWiseActivity.class, intent).setup();
        // The adapter is set after startup, so the helper waits until it exists.
        TestBackend.waitUntil(() -> c.get().adapter != null);
        return c;
    }

    private static void clickItem(RecyclerView list, int position) {
        // Forcing a measure and layout at a fixed size makes findViewHolderForAdapterPosition
        // return a bound holder for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        ((ShowWallpaperCategoryWiseActivity.WallpaperAdapter.ImageViewHolder) holder).imageView.performClick();
    }

    @Test
    public void navigation_showsInterstitialAsCounted_thenOpensDetail() {
        // With ad_freq_count 2, the first click counts one and opens the detail at once, and the
        // second reaches two, shows the interstitial and resets adCount to 0.
        prefs.edit().putString("admob_interstitial_id", "interstitial-unit").putString("ad_freq_count", "2").commit();
        ShowWallpaperCategoryWiseActivity activity = openCategory(3).get();
        RecyclerView list = activity.findViewById(R.id.rv_wallpaper_category);

        // First counted navigation: no ad yet, the detail opens at once
        clickItem(list, 0);
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperDetailActivity.class.getName(), first.getComponent().getClassName());
        // Delivers the interstitial load that the first navigation started.
        idle();
        assertTrue(IntentLauncher.instance.isLoaded());

        // Second one reaches ad_freq_count: the interstitial shows first, the detail waits for it
        clickItem(list, 1);
        assertTrue(IntentLauncher.instance.isShowing);
        // No start is recorded while the ad shows; the detail intent is launched only once the ad
        // closes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        assertFalse(IntentLauncher.instance.isShowing);
        Intent second = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:9/f1.jpg", second.getStringExtra("full_image_url"));
        assertEquals(0, IntentLauncher.adCount);
        // The next interstitial is loaded after the shown one closed
        assertTrue(IntentLauncher.instance.isLoaded());
    }

    @Test
    public void banner_fallsBackToGamobBannerId() {
        // With admob_banner_id removed, the banner must take its unit from gamob_banner_id.
        prefs.edit().remove("admob_banner_id").putString("gamob_banner_id", "fallback-unit").commit();
        ShowWallpaperCategoryWiseActivity activity = openCategory(1).get();
        idle();
        LinearLayout container = activity.findViewById(R.id.adView);
        // Exactly one child, so the banner was added to the container once.
        assertEquals(1, container.getChildCount());
        AdView banner = (AdView) container.getChildAt(0);
        assertSame(activity.adView, banner);
        assertEquals("fallback-unit", banner.getAdUnitId());
        assertTrue(banner.isLoaded());
    }

    @Test
    public void homeRectBanner_failingAfterTheScreenClosed_isIgnored() {
        TestBackend.start();
        TestBackend.homeEndpoints(prefs).putString("home_show_rectangle_banner_ad", "1")
                .putString("admob_rect_banner_ad_id", "rect-unit").commit();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The category list getting its adapter shows the home data has loaded, by which point the
        // rectangle banner has been requested.
        TestBackend.waitUntil(() -> home.get().categoryFragment.categoryList.getAdapter() != null);
        HomeFragment trending = home.get().trendingFragment;
        AdView banner = trending.rectBannerAd;
        assertTrue(banner.isLoaded());

        // The banner's next refresh fails once the fragment has left its activity
        home.pause().stop().destroy();
        // A null unit id makes this load fail, so the failure callback arrives after the screen is
        // destroyed.
        banner.setAdUnitId(null);
        banner.loadAd(new AdRequest.Builder().build());
        idle();
        // The late failure must not throw, and the fragment keeps the same banner reference.
        assertSame(banner, trending.rectBannerAd);
    }

    @Test
    public void nativeAds_fromHome_fillWaitingListsAndExitSheet() {
        TestBackend.start();
        app.nativeAds.clear();
        // -1 matches no network, so the first ads to load decide adType.
        app.adType = -1;
        app.nativeAd = null;
        // native_ads_show_count 2 asks for two list ads; the exit sheet takes its ad from a
        // separate unit.
        prefs.edit().putString("admob_native_id", "native-unit").putString("native_ads_show_count", "2")
                .putString("admob_exit_native_id", "exit-unit").commit();
        // The category grid waits for ads
        ShowWallpaperCategoryWiseActivity category = openCategory(14).get();
        // No ads are loaded yet, so the 14 wallpapers stay without an inserted ad.
        assertEquals(14, category.adapter.getItemCount());

        ActivityController<HomeActivity> home =
                Robolectric.buildActivity(HomeActivity.class).setup();
        // HomeActivity loads both the list ads and the exit ad; the test waits for both.
        TestBackend.waitUntil(() -> app.nativeAds.size() == 2 && app.nativeAd != null);

        assertEquals(BlackWallpaperApplication.adTypeAdmob, app.adType);
        // The waiting grid was updated: one ad inserted at position 12 turns 14 items into 15.
        assertEquals(15, category.adapter.getItemCount());
        assertTrue(category.adapter.wallpapers.get(12).isAd());
        GridLayoutManager grid = (GridLayoutManager) category.recyclerView.getLayoutManager();
        // The ad cell takes a span of 3 in the grid's span lookup, unlike the wallpaper cells
        // around it.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(12));

        // Back on the first tab shows the exit sheet with the exit ad
        home.get().onBackPressed();
        idle();
        // The most recently shown dialog is the exit sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        TemplateView template = sheet.findViewById(R.id.fl_adplaceholder);
        assertEquals(View.VISIBLE, template.getVisibility());
        // The sheet shows the exit native ad held in app.nativeAd.
        assertEquals(app.nativeAd.getHeadline(), template.headlineView.getText().toString());
    }

    @Test
    public void appOpenAd_onReturn_atMostOncePerFreqTime() {
        TestBackend.start();
        // Cleared so the manager checked below is the one created during this test.
        app.appOpenManager = null;
        // Android starts the process lifecycle through the lifecycle-process provider that the
        // manifest declares; Robolectric creates no manifest provider, so the test does
        android.content.pm.ProviderInfo provider = app.getPackageManager()
                .resolveContentProvider("com.lorratec.app.space.blackwalls.lifecycle-process", 0);
        assertEquals(ProcessLifecycleOwnerInitializer.class.getName(), provider.name);
        // Creating the provider by hand starts ProcessLifecycleOwner, whose lifecycle the app-open
        // ad follows.
        Robolectric.buildContentProvider(ProcessLifecycleOwnerInitializer.class).create(provider);
        // ad_open_freq_time of 60000 ms allows at most one app-open ad per minute.
        prefs.edit().putString("open_ad_enable", "1").putString("admob_open_ad_id", "open-unit")
                .putString("ad_open_freq_time", "60000").putString("native_ads_show_count", "1").commit();
        ActivityController<HomeActivity> home =
                Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        AppOpenManager manager = app.appOpenManager;
        // An ad is already loaded after launch, ready for the first return.
        assertNotNull(manager.appOpenAd);

        // Leaving and coming back shows the ad; its dismissal loads the next one
        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.restart().resume();
        // loadTime is written when the ad shows, so a positive value proves one was shown on this
        // return.
        long shownAt = manager.loadTime;
        assertTrue(shownAt > 0);
        idle();
        assertFalse(AppOpenManager.isShowing);
        // Dismissing the ad drops it and starts the next load, so after idling a new ad is in
        // place.
        assertNotNull(manager.appOpenAd);

        // Within ad_open_freq_time nothing is shown
        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.restart().resume();
        idle();
        // An unchanged show time means nothing was shown inside the window.
        assertEquals(shownAt, manager.loadTime);

        // Once ad_open_freq_time has passed (the show time moved back, as the code reads the wall
        // clock), the next return shows one again
        manager.loadTime = shownAt - 61000;
        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.restart().resume();
        // A new show stamps the current wall-clock time, which is at or after shownAt.
        assertTrue(manager.loadTime >= shownAt);
    }
}
