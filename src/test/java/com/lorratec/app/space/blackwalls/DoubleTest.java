/*
 * Tests the double wallpaper screen, which pairs a lock screen image with a home screen image,
 * against the local test backend. Setup resets the singletons, the ad count and the failing
 * shadow's call counter, then points the stored endpoint at the backend. Tests open the screen,
 * lay the list out to reach a pair's view, and read results through shadows: the wallpaper
 * manager's bitmaps, toasts and backend hit counts. Native graphics mode gives bitmaps real
 * pixels, so a set wallpaper's centre pixel can be compared with the same image fetched straight
 * from the backend.
 */
package com.lorratec.app.space.blackwalls;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorratec.app.space.blackwalls.UI.DoubleWallpapersActivity;
import com.lorratec.app.space.blackwalls.UI.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.common.AppPreferences;
import app.common.IntentLauncher;
import app.common.PositionSnapHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoubleTest {
    private String base;

    @Before
    public void setUp() {
        base = TestBackend.start();
        AppPreferences.instance = null;
        IntentLauncher.instance = null;
        IntentLauncher.adCount = 0;
        // The call counter is static, so it must be cleared here or counts from earlier tests
        // would add up.
        FailingWallpaperManager.calls = 0;
        TestBackend.homeEndpoints(prefs())
                .putString("url_double_wallpaper", base + "get_double_wallpapers.php").commit();
    }

    private static SharedPreferences prefs() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication()).preferences;
    }

    /**
     * Returns the controller's current activity once its adapter exists; after recreate the
     * controller holds the new activity, so calling this again waits on that one.
     */
    private static DoubleWallpapersActivity loaded(ActivityController<DoubleWallpapersActivity> controller) {
        DoubleWallpapersActivity screen = controller.get();
        TestBackend.waitUntil(() -> screen.wallpaperAdapter != null);
        return screen;
    }

    private DoubleWallpapersActivity open() {
        return loaded(Robolectric.buildActivity(DoubleWallpapersActivity.class).setup());
    }

    /**
     * Lays the list out at 1080 by 1920 and looks up the holder by adapter position; a position
     * that was not laid out has no holder, so this suits the first pairs only.
     */
    private static View item(DoubleWallpapersActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rcv_DoubleWallpaper);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * What the shadow stored for FLAG_LOCK or FLAG_SYSTEM; null until that screen is set.
     */
    private static Bitmap wallpaper(int which) {
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(which);
    }

    /**
     * One centre pixel serves as a cheap fingerprint of an image.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void homeBannerOpensThePairsFromTheBackend() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestBackend.waitUntil(() -> home.categoryFragment.categoryList.getAdapter() != null);
        home.trendingFragment.getView().findViewById(R.id.rl_banner_double).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DoubleWallpapersActivity.class.getName(), intent.getComponent().getClassName());

        DoubleWallpapersActivity screen = loaded(Robolectric.buildActivity(DoubleWallpapersActivity.class, intent).setup());
        // Five pairs; the first shows neon-1 for the lock screen and neon-2 for home.
        assertEquals(5, screen.wallpaperAdapter.getItemCount());
        assertEquals(base + "wallpapers/full/neon-1", screen.wallpapers.get(0).getLock_Screen_Image());
        assertEquals(base + "wallpapers/full/neon-2", screen.wallpapers.get(0).getUnlock_Screen_Image());
        assertEquals("Double Wallpaper", ((TextView) screen.findViewById(R.id.tv_tittle)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.pgb_BlackWallpaper).getVisibility());
        View pair = item(screen, 0);
        // The pair's lock mock shows a two-digit time and its unlock mock a date.
        assertTrue(((TextView) pair.findViewById(R.id.lock_tv_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertFalse(((TextView) pair.findViewById(R.id.unlock_tv_date)).getText().toString().isEmpty());
        // The raw response is cached in preferences under double_response, which the recreation
        // test relies on.
        assertTrue(prefs().getString("double_response", "").contains("neon-2"));

        screen.findViewById(R.id.imv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void setAppliesTheFirstImageToTheLockScreenThenTheSecondToHome() throws IOException {
        DoubleWallpapersActivity screen = open();
        item(screen, 0).findViewById(R.id.setDoubleWallpaper_btn).performClick();
        // The click toasts and sets the static showInterstitial flag at once, before any image is
        // applied.
        assertEquals("Please Wait...", ShadowToast.getTextOfLatestToast());
        assertTrue(DoubleWallpapersActivity.showInterstitial);

        // Both images are applied in the background, so the wait is for both screens to hold a
        // bitmap.
        TestBackend.waitUntil(() -> wallpaper(WallpaperManager.FLAG_LOCK) != null && wallpaper(WallpaperManager.FLAG_SYSTEM) != null);
        // Matching centre pixels show neon-1 went to the lock screen and neon-2 to home, not the
        // other way round.
        assertEquals(centre(fetch(base + "wallpapers/full/neon-1")), centre(wallpaper(WallpaperManager.FLAG_LOCK)));
        assertEquals(centre(fetch(base + "wallpapers/full/neon-2")), centre(wallpaper(WallpaperManager.FLAG_SYSTEM)));
        // Each step toasts 2 s after it applied
        TestBackend.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size() == 3);
        // Three toasts in all: the wait message and one applied toast per screen.
        assertEquals("Wallpaper applied...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = FailingWallpaperManager.class)
    public void aWallpaperThatCannotBeSetToastsAndStops() {
        // With the shadow refusing every image, the first step fails.
        DoubleWallpapersActivity screen = open();
        item(screen, 0).findViewById(R.id.setDoubleWallpaper_btn).performClick();
        TestBackend.waitUntil(() -> "Wallpaper not set.".equals(ShadowToast.getTextOfLatestToast()));
        // The counter turns waitUntil into a fixed pause of 300 checks, giving any wrongly
        // scheduled later step time to run before counting.
        int[] steps = {0};
        TestBackend.waitUntil(() -> ++steps[0] >= 300);
        // Two toasts, the wait message and the failure, and a single setBitmap call: after the
        // failed step nothing else was tried.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
        assertEquals(1, FailingWallpaperManager.calls);
    }

    @Test
    public void recreationListsTheCachedPairsWithoutANewRequest() {
        ActivityController<DoubleWallpapersActivity> controller = Robolectric.buildActivity(DoubleWallpapersActivity.class).setup();
        loaded(controller);
        // Read after the first load, so only requests made by recreate could change the count.
        int hits = TestBackend.backend().hits("/get_double_wallpapers.php");
        controller.recreate();
        DoubleWallpapersActivity again = loaded(controller);
        assertEquals(5, again.wallpaperAdapter.getItemCount());
        // An unchanged count shows the list was rebuilt from the cached response.
        assertEquals(hits, TestBackend.backend().hits("/get_double_wallpapers.php"));
    }

    @Test
    public void flingSnapsToTheNeighbourPairAndTheSettledPairReplaysItsAnimation() {
        DoubleWallpapersActivity screen = open();
        // Counts change notifications that start at position 0; the screen sends these to replay
        // the pair's animation.
        int[] rebinds = {0};
        screen.wallpaperAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                if (positionStart == 0) rebinds[0]++;
            }
        });
        TestBackend.waitUntil(() -> rebinds[0] >= 2); // 1 s after the list appears, then every 3 s

        RecyclerView list = screen.findViewById(R.id.rcv_DoubleWallpaper);
        // Laying out first gives the layout manager children, needed for both scrolling and
        // snapping.
        item(screen, 0);
        // Scrolls 540 pixels, half the laid-out width, leaving the list between pairs.
        list.scrollBy(540, 0);
        PositionSnapHelper snap = new PositionSnapHelper();
        // From that middle position a positive horizontal velocity picks the next pair, 1, and a
        // negative one the previous pair, 0.
        assertEquals(1, snap.findTargetSnapPosition(list.getLayoutManager(), 401, 0));
        assertEquals(0, snap.findTargetSnapPosition(list.getLayoutManager(), -401, 0));
        // targetPosition holds the last result, 0 from the backward fling.
        assertEquals(0, snap.targetPosition);
    }

    private static Bitmap fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** A wallpaper service that refuses every image. */
    @Implements(WallpaperManager.class)
    public static class FailingWallpaperManager extends ShadowWallpaperManager {
        /**
         * Counts setBitmap calls across all instances of this shadow.
         */
        static int calls;

        /**
         * Replaces the four-argument setBitmap; it counts the call, then throws a checked
         * IOException from a method that does not declare it.
         */
        @Implementation
        @Override
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            calls++;
            // The RuntimeException type argument makes the compiler accept the throw without a
            // throws clause; no int is ever returned.
            return DoubleTest.<RuntimeException>rethrow(new IOException("wallpaper refused"));
        }
    }

    /**
     * The cast to E is unchecked and erased, so the original Throwable is thrown unchanged
     * whatever E is.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> int rethrow(Throwable t) throws E {
        throw (E) t;
    }
}
