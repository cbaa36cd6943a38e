/*
 * Robolectric tests of FavouritesActivity, fed from a WallpaperDatabase written the same way the
 * app writes it. setUp starts the local backend, clears the AppPreferences and IntentLauncher
 * singletons, and stores url_video_base so stored live-wallpaper file names resolve to backend
 * URLs. open launches the screen with a type extra and waits until page 0 has its grid. Each test
 * then finds a page's RecyclerView through the pager's HomePagerAdapter, lays it out with cell,
 * and clicks a tile to check which screen starts and with which extras.
 */
package com.lorratec.app.space.blackwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorratec.app.space.blackwalls.UI.FavouritesActivity;
import com.lorratec.app.space.blackwalls.UI.VideoWallpaperDetailsActivity;
import com.lorratec.app.space.blackwalls.UI.WallpaperDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.AppPreferences;
import app.common.IntentLauncher;
import nl.joery.animatedbottombar.AnimatedBottomBar;
import pager.HomePagerAdapter;
import wallpaper.WallpaperDatabase;

/** Job 7: the favourites and recents screen, with data stored as the app stores it. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * Root URL of the local test backend. Stored image URLs and url_video_base are built from it,
     * so the expected extras can be compared exactly.
     */
    private String base;
    private Context context;
    private WallpaperDatabase db;

    @Before
    public void setUp() {
        base = TestBackend.start();
        AppPreferences.instance = null;
        IntentLauncher.instance = null;
        context = RuntimeEnvironment.getApplication();
        // A fresh database on this test's application. Every test fills it before opening the
        // screen, because the screen reads it when it is created.
        db = new WallpaperDatabase(context);
        // The splash copies url_video_base from the remote config into the preferences.
        AppPreferences.getInstance(context).preferences.edit().putString("url_video_base", base + "Video/").commit();
    }

    private FavouritesActivity open(String type) {
        // The type extra picks the mode: "fav" shows liked items, and any other value, such as
        // "recent", shows recently set ones.
        Intent intent = new Intent(context, FavouritesActivity.class).putExtra("type", type);
        FavouritesActivity activity = Robolectric.buildActivity(FavouritesActivity.class, intent).setup().get();
        // The pages are fragments whose views are built after setup, so the test waits until page
        // 0's grid exists before returning.
        TestBackend.waitUntil(() -> grid(activity, 0) != null);
        return activity;
    }

    /** The grid of the pager's page, once its view is built. */
    private static RecyclerView grid(FavouritesActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View view = ((HomePagerAdapter) pager.getAdapter()).getItem(page).getView();
        // Returns null while the page's fragment has no view yet, which lets callers poll on it
        // with waitUntil.
        return view == null ? null : view.findViewById(R.id.rcv_Favourite_data);
    }

    private static View cell(RecyclerView grid, int index) {
        // A RecyclerView creates its child rows only after measure and layout. A fixed 1080 by
        // 1920 size gives the unscrolled grid its rows, so index counts from the first item.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.getChildAt(index).findViewById(R.id.imv_wallpaper);
    }

    @Test
    public void favouritesShowLikedWallpapersAndOpenTheDetailWithItsCategory() {
        String image = base + "wallpapers/full/neon-1";
        db.addWallpaper(image, "Neon");
        db.insertRecentWallpaper(base + "wallpapers/full/anime-1", "Anime");

        FavouritesActivity activity = open("fav");
        assertEquals("My Favourite", ((TextView) activity.findViewById(R.id.tv_tittle)).getText().toString());
        RecyclerView grid = grid(activity, 0);
        // Only the liked wallpaper appears. The recent entry stored alongside it belongs to the
        // other mode.
        assertEquals(1, grid.getAdapter().getItemCount());

        cell(grid, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(image, next.getStringExtra("full_image_url"));
        // The category given when the wallpaper was liked comes through as the detail screen's
        // extra.
        assertEquals("Neon", next.getStringExtra("category"));
    }

    @Test
    public void bottomBarSwitchesToLikedLiveWallpapersWhichOpenTheVideoDetail() {
        // VideoActivity likes a video by the file names of its thumbnail and video.
        db.insertLiveWallpaper("live-ocean.png", "live-ocean.mp4");

        FavouritesActivity activity = open("fav");
        AnimatedBottomBar bar = activity.findViewById(R.id.FavouritesAnimatedBottomBar);
        // The tabs of AnimatedBottomBar sit in a RecyclerView that is its first child. Clicking
        // the second row selects the live-wallpaper tab.
        RecyclerView tabs = (RecyclerView) bar.getChildAt(0);
        tabs.getChildAt(1).performClick();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The test waits both for the pager to move to page 1 and for that page's grid to exist.
        TestBackend.waitUntil(() -> pager.getCurrentItem() == 1 && grid(activity, 1) != null);

        RecyclerView grid = grid(activity, 1);
        assertEquals(1, grid.getAdapter().getItemCount());
        // The play icon sits next to the image in the same cell and is shown for live wallpapers.
        View play = ((ViewGroup) cell(grid, 0).getParent()).findViewById(R.id.imv_play);
        assertEquals(View.VISIBLE, play.getVisibility());

        cell(grid, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoWallpaperDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The stored thumbnail and video file names are each appended to url_video_base to build
        // the extras.
        assertEquals(base + "Video/live-ocean.png", next.getStringExtra("background_image"));
        assertEquals(base + "Video/live-ocean.mp4", next.getStringExtra("video_path"));
    }

    @Test
    public void otherTypeShowsRecentWallpapersAndRecentLiveWallpapers() {
        db.addWallpaper(base + "wallpapers/full/neon-1", "Neon");
        db.insertRecentWallpaper(base + "wallpapers/full/anime-1", "Anime");
        db.insertRecentWallpaper(base + "wallpapers/full/game-1", "Game");
        // The set flow passes the thumbnail first, then the video.
        db.insertRecentLiveWallpaper("live-fire.png", "live-fire.mp4");

        FavouritesActivity activity = open("recent");
        assertEquals("Set Recent Wallpaper", ((TextView) activity.findViewById(R.id.tv_tittle)).getText().toString());
        // Two recent wallpapers are shown. The liked one is left out in this mode.
        assertEquals(2, grid(activity, 0).getAdapter().getItemCount());

        // The second cell is game-1, the second one inserted, so the grid keeps the order of
        // insertion.
        cell(grid(activity, 0), 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(base + "wallpapers/full/game-1", detail.getStringExtra("full_image_url"));
        assertEquals("Game", detail.getStringExtra("category"));

        // With an offscreen limit of 1 the second page is already built.
        RecyclerView live = grid(activity, 1);
        assertEquals(1, live.getAdapter().getItemCount());
        cell(live, 0).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(base + "Video/live-fire.png", video.getStringExtra("background_image"));
        assertEquals(base + "Video/live-fire.mp4", video.getStringExtra("video_path"));
    }

    @Test
    public void bannerLoadsOnlyWhenMoreThanTwoWallpapersAreLiked() {
        // ad_enable is "1", so the banner is decided only by the number of liked wallpapers.
        AppPreferences.getInstance(context).preferences.edit().putString("ad_enable", "1").commit();
        db.addWallpaper(base + "wallpapers/full/neon-1", "Neon");
        db.addWallpaper(base + "wallpapers/full/neon-2", "Neon");
        // With two liked wallpapers adView stays empty, even on the recent page, and a third adds
        // one child. So the like count, not the mode, controls the banner.
        assertEquals(0, ((ViewGroup) open("recent").findViewById(R.id.adView)).getChildCount());

        db.addWallpaper(base + "wallpapers/full/neon-3", "Neon");
        assertEquals(1, ((ViewGroup) open("recent").findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void emptyListsShowTheEmptyText() {
        FavouritesActivity activity = open("fav");
        ViewGroup page = (ViewGroup) grid(activity, 0).getParent();
        // With nothing stored, the grid gets no adapter at all rather than an empty one, and the
        // empty text is shown instead.
        assertTrue(grid(activity, 0).getAdapter() == null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_empty_data).getVisibility());
    }
}
