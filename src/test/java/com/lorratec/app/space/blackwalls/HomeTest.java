/*
 * Robolectric tests of HomeActivity against the local TestBackend. setUp starts the backend,
 * clears the AppPreferences and IntentLauncher singletons and the ad counter, and stores the
 * endpoint URLs and share text before any activity is built. The home helper builds the activity
 * and waits until the category list has an adapter, which marks the end of the load chain. The
 * tests then check tab contents, stored responses, backend hit counts, the intents started from
 * the drawer, strip, banners and grid, back handling, the update and feedback dialogs, and the
 * notification permission request.
 */
package com.lorratec.app.space.blackwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorratec.app.space.blackwalls.Edge.EdgeActivity;
import com.lorratec.app.space.blackwalls.UI.AppTour;
import com.lorratec.app.space.blackwalls.UI.DoubleWallpapersActivity;
import com.lorratec.app.space.blackwalls.UI.DownloadedWallpaperActivity;
import com.lorratec.app.space.blackwalls.UI.FavouritesActivity;
import com.lorratec.app.space.blackwalls.UI.HomeActivity;
import com.lorratec.app.space.blackwalls.UI.PrivacyPolicyActivity;
import com.lorratec.app.space.blackwalls.UI.SearchActivity;
import com.lorratec.app.space.blackwalls.UI.ShowWallpaperCategoryWiseActivity;
import com.lorratec.app.space.blackwalls.UI.WallpaperDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.common.AppPreferences;
import backend.Backend;
import app.common.IntentLauncher;
import feedback.FeedbackDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private String base;
    /**
     * The test backend's handle, used to count the hits on an endpoint and to make one fail.
     */
    private Backend backend;

    @Before
    public void setUp() {
        base = TestBackend.start();
        backend = TestBackend.backend();
        AppPreferences.instance = null;
        IntentLauncher.instance = null;
        IntentLauncher.adCount = 0;
        // homeEndpoints returns an open preferences editor, so share_text is added to the same
        // commit.
        TestBackend.homeEndpoints(prefs())
                .putString("share_text", "Get Black Wallpapers").commit();
        // Granted so that only the last test, which denies the permission, expects the permission
        // request screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    private static SharedPreferences prefs() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication()).preferences;
    }

    private static HomeActivity loaded(ActivityController<HomeActivity> controller) {
        HomeActivity home = controller.get();
        // The category adapter is the last part of the chain to appear, so by the time it does,
        // every tab has been filled.
        TestBackend.waitUntil(() -> home.categoryFragment.categoryList.getAdapter() != null);
        return home;
    }

    private static HomeActivity home() {
        return loaded(Robolectric.buildActivity(HomeActivity.class).setup());
    }

    /** Runs the drawer's slide (advanced on each frame's computeScroll) until it is open or shut. */
    private static void settleDrawer(HomeActivity home, boolean open) {
        TestBackend.waitUntil(() -> {
            // No real frames run here, so computeScroll is called on each poll to move the
            // drawer's slide forward.
            home.drawerLayout.computeScroll();
            // Both open and visible must match the target, so a drawer still sliding is not
            // mistaken for settled.
            return home.drawerLayout.isDrawerOpen(8388611) == open && home.drawerLayout.isDrawerVisible(8388611) == open;
        });
    }

    private static Dialog shownDialog() {
        // getLatestDialog can return a dialog that has already been dismissed, so only one still
        // showing counts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static Intent started(HomeActivity home) {
        // getNextStartedActivity removes the intent it returns, so each call gives the next
        // started screen, or null when none is left.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void loadChainFillsEveryTabAndStoresTheResponses() {
        HomeActivity home = home();
        // These counts come from the fixed data the test backend serves.
        assertEquals(32, home.trendingFragment.wallpaperAdapter.getItemCount());
        assertEquals(6, home.liveWallpaperFragment.adapter.getItemCount());
        assertEquals(home.editorChoiceWallpapers.size(), home.aiWallpaperFragment.adapter.getItemCount());
        assertTrue(home.editorChoiceWallpapers.size() > 0);
        assertEquals(home.mostDownloadWallpapers.size(), home.popularFragment.wallpaperAdapter.getItemCount());
        assertEquals(home.editorChoiceWallpapers.size(), home.trendingFragment.editorList.getAdapter().getItemCount());
        // One row a category of the random list, each with up to four images.
        assertEquals(8, home.categoryFragment.categoryList.getAdapter().getItemCount());
        assertEquals(8, home.trendingFragment.categoryList.getAdapter().getItemCount());
        assertEquals(4, home.categoryWallpapers.get(0).catImgList.size());
        assertEquals(View.GONE, home.progressBar.getVisibility());
        // Each response string is saved under its own preference key, which the recreation test
        // depends on.
        assertEquals(home.liveResponse, prefs().getString("response", null));
        assertEquals(home.liveWallpaperResponse, prefs().getString("response_live", null));
        assertEquals(home.mostDownloadResponse, prefs().getString("most_download_wallpaper", null));
        assertEquals(home.editorChoiceResponse, prefs().getString("editor_choice_wallpaper", null));
    }

    @Test
    public void recreationReadsTheStoredResponsesInsteadOfTheNetwork() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        loaded(controller);
        controller.recreate();
        HomeActivity home = loaded(controller);
        // One hit per endpoint after two creations shows the recreated instance filled its tabs
        // from the stored responses.
        assertEquals(1, backend.hits("/get_random_wallpapers.php"));
        assertEquals(1, backend.hits("/get_editor_choice_wallpaper.php"));
        assertEquals(32, home.trendingFragment.wallpaperAdapter.getItemCount());
    }

    @Test
    public void failedRequestStillGoesOnToTheNextStep() {
        backend.setFailing("/get_live_wallpapers.php", true);
        HomeActivity home = home();
        // The failed live request leaves that tab empty and saves no response_live, yet trending
        // is still filled, so the chain carries on past a failure.
        assertEquals(0, home.liveWallpaperFragment.adapter.getItemCount());
        assertEquals(32, home.trendingFragment.wallpaperAdapter.getItemCount());
        assertNull(prefs().getString("response_live", null));
    }

    @Test
    public void bottomBarAndPagerSwitchTheFiveTabs() {
        HomeActivity home = home();
        assertEquals(5, home.viewPager.getAdapter().getCount());
        assertEquals(5, home.bottomBar.getTabCount());
        for (int i = 4; i >= 0; i--) {
            // Tabs are selected from last to first without animation, and the pager follows each
            // one at once.
            home.bottomBar.selectTabAt(i, false);
            assertEquals(i, home.viewPager.getCurrentItem());
        }
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        HomeActivity home = home();
        home.menuImage.performClick();
        // Items are clicked only once the drawer is fully open.
        settleDrawer(home, true);
        View[] items = {home.doubleWallpaperLayout, home.edgeLayout, home.favouritesLayout, home.downloadLayout,
                home.appTourLayout, home.privacyLayout};
        Class<?>[] screens = {DoubleWallpapersActivity.class, EdgeActivity.class, FavouritesActivity.class,
                DownloadedWallpaperActivity.class, AppTour.class, PrivacyPolicyActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Each click is checked straight away, so the intents are taken in the same order as
            // the screens array.
            items[i].performClick();
            Intent intent = started(home);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (screens[i] == FavouritesActivity.class) assertEquals("fav", intent.getStringExtra("type"));
        }
        // The edge item seeds the edge-lighting defaults first.
        assertEquals(20, prefs().getInt("bordersize", 0));

        home.shareLayout.performClick();
        Intent chooser = started(home);
        // Share starts a chooser, and the share intent wrapped inside it carries the stored
        // share_text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Get Black Wallpapers", share.getStringExtra(Intent.EXTRA_TEXT));

        home.rateUsLayout.performClick();
        assertTrue(shownDialog() instanceof FeedbackDialog);
    }

    @Test
    public void searchBarStripButtonsBannersAndListsOpenTheirScreens() {
        HomeActivity home = home();
        home.findViewById(R.id.search_llt).performClick();
        assertEquals(SearchActivity.class.getName(), started(home).getComponent().getClassName());

        View trending = home.trendingFragment.getView();
        // The double-wallpaper banner is visible on the trending tab and hidden on the popular
        // tab.
        assertEquals(View.VISIBLE, trending.findViewById(R.id.banner_double).getVisibility());
        assertEquals(View.GONE, home.popularFragment.getView().findViewById(R.id.banner_double).getVisibility());
        trending.findViewById(R.id.btn_neon).performClick();
        Intent category = started(home);
        assertEquals(ShowWallpaperCategoryWiseActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("Neon", category.getStringExtra("cat_name"));
        trending.findViewById(R.id.rl_banner_double).performClick();
        assertEquals(DoubleWallpapersActivity.class.getName(), started(home).getComponent().getClassName());

        // A grid tile counts the click and opens the detail screen with its image and category.
        home.trendingFragment.wallpaperList.measure(0, 0);
        home.trendingFragment.wallpaperList.layout(0, 0, 1080, 4000);
        View tile = home.trendingFragment.wallpaperList.getChildAt(0).findViewById(R.id.imv_wallpaper);
        tile.performClick();
        Intent detail = started(home);
        assertEquals(WallpaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(home.trendingWallpapers.get(0).getFull_Img(), detail.getStringExtra("full_image_url"));
        assertEquals(home.trendingWallpapers.get(0).getCategory(), detail.getStringExtra("category"));
        // Opening a tile also raises the stored count string, which reads "2" after this one
        // click.
        assertEquals("2", prefs().getString("count", null));
    }

    @Test
    public void backClosesDrawerThenGoesToFirstTabThenShowsTheExitSheet() {
        HomeActivity home = home();
        // Opens the drawer without animation, so the first back press finds it already open.
        home.drawerLayout.openDrawer(8388611, false);
        home.onBackPressed();
        // The first back press only closes the drawer, with no exit dialog.
        settleDrawer(home, false);
        assertNull(shownDialog());

        home.bottomBar.selectTabAt(2, false);
        home.onBackPressed();
        // On a later tab, back returns the pager and the bottom bar to tab 0, still without a
        // dialog.
        assertEquals(0, home.viewPager.getCurrentItem());
        assertEquals(0, home.bottomBar.getSelectedIndex());
        assertNull(shownDialog());

        // Back on tab 0 shows the exit sheet. No dismisses it and keeps the activity, while Yes on
        // a second sheet finishes it.
        home.onBackPressed();
        Dialog sheet = shownDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        sheet.findViewById(R.id.tvNoBtn).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        shownDialog().findViewById(R.id.tvYesBtn).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void updateDialogShowsOnlyAboveVersion12AndOpensTheLink() {
        prefs().edit().putString("version_code", "12").commit();
        HomeActivity home = home();
        // A version_code of 12 shows no dialog. The second launch uses 13 along with the message
        // and link the dialog shows.
        assertNull(shownDialog());
        // The first instance is finished, so the second launch is a separate screen with its own
        // dialog.
        home.finish();

        prefs().edit().putString("version_code", "13").putString("version_update_msg", "New version")
                .putString("update_redirect_link", "https://play.google.com/store/apps/details?id=x").commit();
        home = home();
        Dialog dialog = shownDialog();
        assertEquals("New version", ((TextView) dialog.findViewById(R.id.tv_update_message)).getText().toString());
        // The dialog's action button opens the stored link with ACTION_VIEW and dismisses the
        // dialog.
        dialog.findViewById(R.id.tv_set_wallpaper).performClick();
        Intent intent = started(home);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=x", intent.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackDialogShowsOnResumeAtCountFiveAndResetsIt() {
        prefs().edit().putString("count", "5").commit();
        HomeActivity home = home();
        assertTrue(shownDialog() instanceof FeedbackDialog);
        // Showing the feedback dialog on resume at a count of 5 resets the count to "1".
        assertEquals("1", prefs().getString("count", null));

        // A rating at the threshold goes to the Play Store page.
        FeedbackDialog dialog = (FeedbackDialog) shownDialog();
        ((RatingBar) dialog.findViewById(R.id.feedback_rating_bar)).setRating(4);
        Intent store = started(home);
        // A rating of 4 is taken to the store page using the dialog builder's own URL, and the
        // dialog closes.
        assertEquals(dialog.builder.playStoreUrl, store.getDataString());
        assertFalse(dialog.isShowing());

        // Below it, the form replaces the stars.
        home.showFeedbackDialog();
        dialog = (FeedbackDialog) shownDialog();
        ((RatingBar) dialog.findViewById(R.id.feedback_rating_bar)).setRating(2);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.feedback_form_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.feedback_rating_layout).getVisibility());
        // A low rating starts no screen. It only swaps the stars for the form.
        assertNull(started(home));
    }

    @Test
    public void launchWithFullImageUrlOpensTheDetailScreen() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("full_image_url", base + "wallpapers/full/neon-1").putExtra("category", "Neon");
        // Launching with a full_image_url extra makes home start the detail screen with the same
        // URL and category.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        Intent detail = started(home);
        assertEquals(WallpaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(base + "wallpapers/full/neon-1", detail.getStringExtra("full_image_url"));
        assertEquals("Neon", detail.getStringExtra("category"));
    }

    @Test
    public void notificationPermissionIsAskedThroughDexter() throws Exception {
        // Dexter keeps its one request in flight from earlier tests, whose permission screen never
        // opened here: start from a fresh instance as a new process would.
        java.lang.reflect.Field dexter = com.karumi.dexter.Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        // Clearing Dexter's static instance field lets the next request start fresh.
        dexter.set(null, null);
        // Denied so that opening home has to ask for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.POST_NOTIFICATIONS");
        home();
        // The request screen is read from the application's shadow, because that is where this
        // started intent is recorded.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(ask);
        assertEquals("com.karumi.dexter.DexterActivity", ask.getComponent().getClassName());
    }
}
