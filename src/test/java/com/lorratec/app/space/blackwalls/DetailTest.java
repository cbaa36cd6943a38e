/*
 * Runs the wallpaper list screens and the wallpaper detail screen against a local test backend and
 * checks what they show, store and start. Each test starts from reset state: the preferences and
 * intent launcher singletons and the launcher's ad count are cleared, and the stored endpoints
 * point at the backend. Helpers build activities, wait on background work through the backend's
 * waitUntil, and lay lists out at a fixed size so rows exist. Results are read through Robolectric
 * shadows: started intents, toasts, dialogs and the wallpaper manager's bitmaps.
 */
package com.lorratec.app.space.blackwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;
import com.lorratec.app.space.blackwalls.UI.HomeActivity;
import com.lorratec.app.space.blackwalls.UI.MostDownloadedWallpaperActivity;
import com.lorratec.app.space.blackwalls.UI.PreviewActivity;
import com.lorratec.app.space.blackwalls.UI.SearchActivity;
import com.lorratec.app.space.blackwalls.UI.ShowWallpaperCategoryWiseActivity;
import com.lorratec.app.space.blackwalls.UI.WallpaperDetailActivity;
import com.lorratec.app.space.blackwalls.Package.Wallpaper_PKG;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.common.AppPreferences;
import app.common.IntentLauncher;
import wallpaper.WallpaperDatabase;

/** Jobs 3 and 4: the category, most-downloaded and search screens and the wallpaper detail. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Root URL of the test backend; paths such as wallpapers/full/<id> are appended directly, so
     * it ends in a separator.
     */
    private String base;
    private Context context;

    @Before
    public void setUp() {
        // Started first, since the endpoints written below are built from its URL.
        base = TestBackend.start();
        // Clearing the singletons makes the next getInstance build fresh objects, so state from an
        // earlier test cannot leak in.
        AppPreferences.instance = null;
        IntentLauncher.instance = null;
        // The ad count is static too; the back-button check further down depends on no ad being
        // counted.
        IntentLauncher.adCount = 0;
        context = RuntimeEnvironment.getApplication();
        // homeEndpoints hands back an editor with the home screen's URLs set; the search URL is
        // added and commit writes synchronously, so screens opened next read it at once.
        TestBackend.homeEndpoints(prefs())
                .putString("url_search_wallpaper", base + "search_wallpaper.php?text=").commit();
    }

    /**
     * The same preferences object the app's singleton reads, so values written here are seen by
     * the screens under test.
     */
    private static SharedPreferences prefs() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication()).preferences;
    }

    /** Loads the home screen (which stores the lists), clicks the view and returns the intent. */
    private static Intent clickOnHome(int viewId) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting for the category adapter ensures the home screen's requests have finished before
        // the click.
        TestBackend.waitUntil(() -> home.categoryFragment.categoryList.getAdapter() != null);
        home.trendingFragment.getView().findViewById(viewId).performClick();
        // The click only records the intent; callers build the target activity from it with open.
        return shadowOf(home).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start and resume, so the screen has its views and has begun loading.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays the list out and returns its row at index. */
    private static View row(RecyclerView list, int index) {
        // A RecyclerView that is not attached has no children until measured and laid out; an
        // exact 1080 by 1920 size makes the first rows bind. The index counts visible children,
        // which equals the adapter position only while the list is unscrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(index);
    }

    /**
     * Opens the detail screen for an image id under the backend's full-size path and waits until
     * its progress bar is gone before returning.
     */
    private WallpaperDetailActivity detail(String id, String category) {
        Intent intent = new Intent(context, WallpaperDetailActivity.class)
                .putExtra("full_image_url", base + "wallpapers/full/" + id);
        // A null category leaves the extra out entirely, which the last test relies on.
        if (category != null) intent.putExtra("category", category);
        WallpaperDetailActivity activity = open(WallpaperDetailActivity.class, intent);
        TestBackend.waitUntil(() -> activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void categoryScreenShowsOnlyThatCategoryAndAClickCountsAndOpensTheDetail() {
        // The Neon button on the trending page must start the category screen.
        Intent intent = clickOnHome(R.id.btn_neon);
        assertEquals(ShowWallpaperCategoryWiseActivity.class.getName(), intent.getComponent().getClassName());
        ShowWallpaperCategoryWiseActivity screen = open(ShowWallpaperCategoryWiseActivity.class, intent);
        TestBackend.waitUntil(() -> screen.adapter != null);

        assertEquals("Neon", ((TextView) screen.findViewById(R.id.tv_tittle)).getText().toString());
        // Four items, each with category Neon, so no other category slips into the list.
        assertEquals(4, screen.adapter.getItemCount());
        for (Wallpaper_PKG wallpaper : screen.adapter.wallpapers) {
            assertEquals("Neon", wallpaper.getCategory());
        }
        // The click counter is stored as a string; seeding 4 and expecting 5 shows one click adds
        // exactly one.
        prefs().edit().putString("count", "4").commit();
        row(screen.recyclerView, 1).findViewById(R.id.imv_wallpaper).performClick();
        assertEquals("5", prefs().getString("count", null));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(WallpaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 must open the second wallpaper's full image URL, so the click uses the row's own
        // position.
        assertEquals(screen.adapter.wallpapers.get(1).getFull_Img(), detail.getStringExtra("full_image_url"));
        assertEquals("Neon", detail.getStringExtra("category"));
    }

    @Test
    public void mostDownloadedScreenShowsTheStoredListAndOpensTheDetail() {
        // The view-all link of the trending page leads to the most downloaded screen.
        Intent intent = clickOnHome(R.id.tv_view_all);
        // Native ads have loaded: one goes into the list at position 12.
        BlackWallpaperApplication app = BlackWallpaperApplication.instance;
        app.adType = BlackWallpaperApplication.adTypeAdmob;
        // Added before the screen opens, so the ad is present when the list is built.
        app.nativeAds.add(new NativeAd("Ad", null, null, null, null, null));
        MostDownloadedWallpaperActivity screen = open(MostDownloadedWallpaperActivity.class, intent);
        TestBackend.waitUntil(() -> screen.adapter != null);

        assertEquals("Most Downloaded", ((TextView) screen.findViewById(R.id.tv_tittle)).getText().toString());
        // The backend's default limit, most downloaded first: neon-1 has the highest seed count.
        assertEquals(21, screen.adapter.getItemCount());
        // Of the 21 items, position 12 holds the ad.
        assertTrue(screen.adapter.wallpapers.get(12).isAd());
        // In the grid the ad spans 3 while a wallpaper such as position 11 spans 1, so the span
        // lookup must tell ads apart.
        assertEquals(3, screen.gridLayoutManager.getSpanSizeLookup().getSpanSize(12));
        assertEquals(1, screen.gridLayoutManager.getSpanSizeLookup().getSpanSize(11));
        assertEquals(base + "wallpapers/full/neon-1", screen.adapter.wallpapers.get(0).getFull_Img());
        row(screen.recyclerView, 0).findViewById(R.id.imv_wallpaper).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(base + "wallpapers/full/neon-1", detail.getStringExtra("full_image_url"));
        // The detail intent carries the wallpaper's own category, Neon for neon-1.
        assertEquals("Neon", detail.getStringExtra("category"));
    }

    /**
     * Only an Enter key-down is sent, so the field's key handling must start the search on that
     * event alone.
     */
    private static void search(SearchActivity screen, String text) {
        EditText field = screen.findViewById(R.id.edt_search);
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchShowsResultsOrTheNoResultsMessage() {
        SearchActivity screen = open(SearchActivity.class, new Intent(context, SearchActivity.class));
        search(screen, "neon");
        // The adapter is set once the response arrives, so its presence marks the search done.
        TestBackend.waitUntil(() -> screen.recyclerView.getAdapter() != null);
        assertEquals(4, screen.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.recyclerView.getVisibility());
        assertEquals(View.GONE, screen.errorMessageView.getVisibility());
        // Search rows are clicked as a whole, not through an image view as on the other lists.
        row(screen.recyclerView, 0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(base + "wallpapers/full/neon-1", detail.getStringExtra("full_image_url"));
        // Search results carry an empty category.
        assertEquals("", detail.getStringExtra("category"));

        // The first adapter is kept so the wait can tell when any new result set, even an empty
        // one, has replaced it.
        RecyclerView.Adapter<?> first = screen.recyclerView.getAdapter();
        search(screen, "nothing like this");
        TestBackend.waitUntil(() -> screen.recyclerView.getAdapter() != first);
        // No results: the list is hidden and the message shown instead.
        assertEquals(0, screen.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, screen.errorMessageView.getVisibility());

        // Re-created (rotation) after a search: the search runs again with the user's text
        ActivityController<SearchActivity> controller =
                Robolectric.buildActivity(SearchActivity.class, new Intent(context, SearchActivity.class)).setup();
        search(controller.get(), "neon");
        TestBackend.waitUntil(() -> controller.get().recyclerView.getAdapter() != null);
        // After recreate controller.get returns the new activity, which must run the search again
        // from the restored text; the wait is on that instance's adapter.
        controller.recreate();
        TestBackend.waitUntil(() -> controller.get().recyclerView.getAdapter() != null);
        assertEquals(4, controller.get().recyclerView.getAdapter().getItemCount());

        // A failed search closes its progress dialog
        TestBackend.backend().setFailing("/search_wallpaper.php", true);
        // The backend now fails this path; the first screen, still alive, searches again and its
        // progress dialog is read straight after the key event, while still showing.
        search(screen, "neon");
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TestBackend.waitUntil(() -> !progress.isShowing());
    }

    /**
     * Index 0 chooses the home screen and 1 the lock screen, as the test below shows.
     */
    private static void setWallpaper(WallpaperDetailActivity activity, int radioIndex) {
        activity.findViewById(R.id.llt_set_wallpaper).performClick();
        AlertDialog dialog = activity.wallpaperDialog;
        assertTrue(dialog.isShowing());
        RadioGroup choice = dialog.findViewById(R.id.rg_optionForSetWallpaper);
        choice.check(choice.getChildAt(radioIndex).getId());
        // Clearing toasts first means only an applied toast from this call can end the wait.
        ShadowToast.reset();
        dialog.findViewById(R.id.tv_set_wallpaper).performClick();
        TestBackend.waitUntil(() -> "Wallpaper applied...".equals(ShadowToast.getTextOfLatestToast()));
        // By the time the toast shows, the dialog must have closed.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void setWallpaperAppliesToTheChosenScreenAndRecordsItOnce() {
        WallpaperDetailActivity activity = detail("anime-2", "Anime");
        WallpaperManager manager = WallpaperManager.getInstance(activity);

        setWallpaper(activity, 1);
        // Option 1 sets the lock screen only; home stays empty.
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        setWallpaper(activity, 0);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two applications of the same image leave one recent entry, named by its full image URL.
        assertEquals(1, new WallpaperDatabase(context).getRecentWallpapers().size());
        assertEquals(base + "wallpapers/full/anime-2", new WallpaperDatabase(context).getRecentWallpapers().get(0).name);
        // The static dialogOpen flag is still set after both dialogs closed.
        assertTrue(WallpaperDetailActivity.dialogOpen);

        // The toolbar's up arrow is Back: with no ad counted, the screen closes
        ((View) ReflectionHelpers.getField(activity.findViewById(R.id.llt_toolbar), "mNavButtonView")).performClick();
        // Back resets the flag; being static it would otherwise outlive this activity.
        assertFalse(WallpaperDetailActivity.dialogOpen);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadSavesTheImageOnceAndASecondDownloadToastsAlreadyDownloaded() throws Exception {
        WallpaperDetailActivity activity = detail("game-1", "Game");
        // Downloads are saved in a BlackWallpapers folder under public Downloads, named by the
        // image id plus .jpg.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "BlackWallpapers/game-1.jpg");
        assertFalse(file.exists());

        activity.findViewById(R.id.llt_download).performClick();
        TestBackend.waitUntil(() -> "Download complete.".equals(ShadowToast.getTextOfLatestToast()));
        // A length above zero shows image bytes were written, not just an empty file.
        assertTrue(file.length() > 0);
        // The progress dialog shown during the download closes when it ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.llt_download).performClick();
        // No wait here: the second click toasts at once because the file already exists.
        assertEquals("Image is Already downloaded...", ShadowToast.getTextOfLatestToast());

        // A download that breaks off says so and leaves no file, so it can be downloaded again
        try (java.net.ServerSocket server = TestBackend.droppingServer()) {
            // The image URL points at the local socket, which the try block closes at its end.
            Intent intent = new Intent(context, WallpaperDetailActivity.class)
                    .putExtra("full_image_url", "http://127.0.0.1:" + server.getLocalPort() + "/wallpapers/full/broken-1");
            WallpaperDetailActivity broken = open(WallpaperDetailActivity.class, intent);
            TestBackend.waitUntil(() -> broken.progressBar.getVisibility() == View.GONE);
            broken.findViewById(R.id.llt_download).performClick();
            // Waiting for any toast starting with Download covers both outcomes, so a wrong one
            // fails the assertion below instead of timing out.
            TestBackend.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Download "));
            assertEquals("Download failed.", ShadowToast.getTextOfLatestToast());
            assertFalse(new File(file.getParentFile(), "broken-1.jpg").exists());
        }
    }

    @Test
    public void previewShowsTheLockMockAndATapShowsTheUnlockMock() {
        WallpaperDetailActivity activity = detail("neon-2", "Neon");
        activity.findViewById(R.id.llt_preview).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Preview receives the same full image URL as the detail.
        assertEquals(base + "wallpapers/full/neon-2", intent.getStringExtra("full_image_url"));

        PreviewActivity preview = open(PreviewActivity.class, intent);
        String time = ((TextView) preview.findViewById(R.id.lock_tv_time)).getText().toString();
        // The time must be two digits, a colon and two digits; the text itself is the failure
        // message.
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        // Only the lock mock is inflated at first.
        assertNull(preview.findViewById(R.id.unlock_tv_time));

        // A tap replaces the lock mock with the unlock mock, which shows the same time plus a
        // date.
        preview.findViewById(R.id.imv_wallpaper).performClick();
        assertNull(preview.findViewById(R.id.lock_tv_time));
        assertEquals(time, ((TextView) preview.findViewById(R.id.unlock_tv_time)).getText().toString());
        assertTrue(((TextView) preview.findViewById(R.id.unlock_tv_date)).getText().length() > 0);
    }

    @Test
    public void favouriteStoresTheWallpaperOnceThenToastsAlreadyLiked() {
        WallpaperDetailActivity activity = detail("marvel-1", "Marvel");
        View favourite = activity.findViewById(R.id.ll_fav);
        assertEquals(View.VISIBLE, favourite.getVisibility());

        // The first click stores the wallpaper and the second only toasts; the single database row
        // shows no duplicate was added.
        favourite.performClick();
        favourite.performClick();
        assertEquals("Already Like...", ShadowToast.getTextOfLatestToast());
        WallpaperDatabase db = new WallpaperDatabase(context);
        assertEquals(1, db.getWallpapers().size());
        // The stored row keeps the category from the intent.
        assertEquals("Marvel", db.getWallpapers().get(0).category);
        // The icon switches to the filled drawable, checked by the resource it was created from.
        assertEquals(R.drawable.ic_fill_favourite,
                shadowOf(((ImageView) activity.findViewById(R.id.imv_fav)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutACategoryTheFavouriteButtonIsHidden() {
        WallpaperDetailActivity activity = detail("neon-3", null);
        // GONE rather than INVISIBLE, so the control takes no space in the layout.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_fav).getVisibility());
    }
}
