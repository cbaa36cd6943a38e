/*
 * Drives the two live wallpaper screens and both wallpaper services under Robolectric against
 * TestBackend, checking downloads, cache and Downloads files, preferences, database rows, toasts
 * and started intents. Static fields shared by the app's services are reset in setUp and cleared
 * in tearDown, so a service built in one test is not seen by the next. openVideo, openAndPlay and
 * openDetails build the activities with the same extras the app sends. For the services, addMedia
 * registers paths with ShadowMediaPlayer so engines can play them, and attach gives an engine the
 * system-side object that isPreview() reads, so tests can call the engine callbacks directly.
 * recentLive counts rows in the database table of recently set live wallpapers.
 */
package com.lorratec.app.space.blackwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.lorratec.app.space.blackwalls.Package.VideoWallpaper_PKG;
import com.lorratec.app.space.blackwalls.Services.VideoLiveWallpaper;
import com.lorratec.app.space.blackwalls.UI.VideoActivity;
import com.lorratec.app.space.blackwalls.UI.VideoWallpaperDetailsActivity;
import com.lorratec.app.space.blackwalls.VideoService.VideoWallpaperService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.common.AppPreferences;
import backend.Backend;
import wallpaper.WallpaperDatabase;

/** Job 6: the live wallpaper screens and the two wallpaper services. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * Set again in setUp for each test; it ends in a slash, so base + "Video/" + id forms each
     * URL.
     */
    private String base;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each call to start restores the served catalog and config, which clears failing paths
        // and overrides left by an earlier test.
        base = TestBackend.start();
        // Building a new activity does not reset these static fields, so each test clears them
        // itself before it runs.
        VideoWallpaperService.instance = null;
        VideoWallpaperService.videoChanged = false;
        VideoLiveWallpaper.currentInstance = null;
    }

    @After
    public void tearDown() {
        VideoWallpaperService.instance = null;
        VideoLiveWallpaper.currentInstance = null;
    }

    /** Opens VideoActivity as the Live tab does: the list item under "pkg". */
    private VideoActivity openVideo(String id) {
        // For id "live-ocean" the URLs are base + "Video/live-ocean.mp4" and base +
        // "Video/live-ocean.png".
        VideoWallpaper_PKG item = new VideoWallpaper_PKG(base + "Video/" + id + ".mp4", base + "Video/" + id + ".png");
        Intent intent = new Intent(context, VideoActivity.class).putExtra("pkg", item);
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent);
        // setup() runs create, start and resume, so the download and its progress dialog have
        // begun before the activity is returned.
        return controller.setup().get();
    }

    /** Opens VideoActivity and lets the download finish, then taps the dialog's done control. */
    private VideoActivity openAndPlay(String id) {
        VideoActivity activity = openVideo(id);
        // The null check is needed because the dialog field is cleared again once done is tapped.
        TestBackend.waitUntil(() -> activity.progressDialog != null && activity.progressDialog.downloadComplete);
        activity.progressDialog.doneView.performClick();
        TestBackend.waitUntil(() -> activity.videoReady);
        return activity;
    }

    @Test
    public void videoDownloadsIntoCacheWithProgressThenPlays() {
        VideoActivity activity = openVideo("live-ocean");
        assertTrue(activity.progressDialog.isShowing());
        TestBackend.waitUntil(() -> activity.progressDialog.downloadComplete);

        // The cache name is the thumbnail's file name with ".mp4" added: "live-ocean.png" becomes
        // "live-ocean.png.mp4".
        File cached = new File(context.getCacheDir(), "live-ocean.png.mp4");
        assertTrue(cached.length() > 0);
        assertEquals(View.GONE, activity.progressDialog.findViewById(R.id.tvPercentage).getVisibility());
        assertEquals("Download complete", activity.progressDialog.titleText.getText().toString());

        View done = activity.progressDialog.doneView;
        done.performClick();
        // Idling runs the work that the click posted, so the dialog is gone and the video views
        // are visible before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.progressDialog == null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoView1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBottomButtons).getVisibility());
        // This temporary path is what the chooser's preview engine plays; see the preview part of
        // the service test.
        assertEquals(cached.getPath(), AppPreferences.getInstance(context).preferences.getString("video_wallpaper_temp", ""));
    }

    @Test
    public void cachedVideoPlaysWithoutDownload() throws Exception {
        Backend backend = TestBackend.backend();
        File cached = new File(context.getCacheDir(), "live-fire.png.mp4");
        // An empty file is enough: the activity treats any existing cache file as ready, and the
        // backend sees no request for the video.
        assertTrue(cached.createNewFile());
        VideoActivity activity = openVideo("live-fire");
        assertTrue(activity.videoReady);
        assertEquals(0, backend.hits("/Video/live-fire.mp4"));
    }

    @Test
    public void failedDownloadIsRetriedOnceThenScreenCloses() {
        Backend backend = TestBackend.backend();
        backend.setFailing("/Video/live-fire.mp4", true);
        VideoActivity activity = openVideo("live-fire");
        TestBackend.waitUntil(activity::isFinishing);
        // Two hits are the first attempt plus the single retry; there is no third attempt.
        assertEquals(2, backend.hits("/Video/live-fire.mp4"));
        assertEquals("Error in downloading Live Wallpaper", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(context.getCacheDir(), "live-fire.png.mp4").exists());
    }

    @Test
    public void favouriteIsStoredOnceThenAlreadyLiked() {
        VideoActivity activity = openAndPlay("live-neon-rain");
        activity.findViewById(R.id.ivFavorite).performClick();
        // The favourite is stored under the video's file name, not under the full URL.
        assertTrue(new WallpaperDatabase(context).hasLiveVideo("live-neon-rain.mp4"));

        activity.findViewById(R.id.ivFavorite).performClick();
        assertEquals("Already Like...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new WallpaperDatabase(context).getLiveWallpapers().size());
    }

    @Test
    public void setOpensChooserAndOkStoresThePath() {
        VideoActivity activity = openAndPlay("live-ocean");
        activity.findViewById(R.id.fab_set_wallpaper).performClick();

        // The chooser is started for a result, so receiveResult below is delivered to the
        // activity's result handling.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(activity, VideoWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The recent row is written when the chooser opens, before any result comes back.
        assertEquals(1, recentLive("live-ocean.mp4"));

        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(activity.videoFilePath, AppPreferences.getInstance(context).getVideoWallpaper());
        assertTrue(VideoWallpaperService.videoChanged);
        assertTrue(VideoActivity.wallpaperChanged);
        assertEquals("Wallpaper Set successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setWhileServiceRunsAsksFirstAndOkStoresThePath() {
        // Creating the service sets VideoWallpaperService.instance, so the activity treats the
        // service as running and asks in a dialog instead of opening the chooser.
        Robolectric.buildService(VideoWallpaperService.class).create();
        VideoActivity activity = openAndPlay("live-ocean");
        activity.findViewById(R.id.fab_set_wallpaper).performClick();

        AlertDialog dialog = activity.alertDialogHandler;
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(activity).getNextStartedActivityForResult() == null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(activity.videoFilePath, AppPreferences.getInstance(context).getVideoWallpaper());
        assertFalse(dialog.isShowing());
        assertEquals(1, recentLive("live-ocean.mp4"));
    }

    @Test
    public void videoWallpaperServicePlaysStoredPathAndReloadsWhenChanged() {
        // The files never exist on disk; addMedia registers these paths so the shadow player
        // accepts them.
        String first = new File(context.getCacheDir(), "a.mp4").getPath();
        String second = new File(context.getCacheDir(), "b.mp4").getPath();
        addMedia(first);
        addMedia(second);
        AppPreferences.getInstance(context).setVideoWallpaper(first);

        VideoWallpaperService service = Robolectric.buildService(VideoWallpaperService.class).create().get();
        assertTrue(VideoWallpaperService.instance == service);
        VideoWallpaperService.VideoEngine engine = (VideoWallpaperService.VideoEngine) service.onCreateEngine();
        // Not a preview, so the engine plays the stored video wallpaper path.
        attach(engine, false);
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        assertPlayingMutedLooping(engine.mediaPlayer, first);

        AppPreferences.getInstance(context).setVideoWallpaper(second);
        // Hiding and then showing the engine makes it read the preference again and switch to the
        // second path; videoChanged stays false afterwards.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        assertPlayingMutedLooping(engine.mediaPlayer, second);
        assertFalse(VideoWallpaperService.videoChanged);

        // The chooser's preview plays the video VideoActivity shows, not the stored one
        String previewed = new File(context.getCacheDir(), "c.mp4").getPath();
        addMedia(previewed);
        // commit writes synchronously, so the preview engine created next reads the new value.
        AppPreferences.getInstance(context).preferences.edit().putString("video_wallpaper_temp", previewed).commit();
        VideoWallpaperService.VideoEngine preview = (VideoWallpaperService.VideoEngine) service.onCreateEngine();
        // Marked as a preview, so this engine plays video_wallpaper_temp instead of the stored
        // path.
        attach(preview, true);
        preview.onSurfaceCreated(preview.getSurfaceHolder());
        assertPlayingMutedLooping(preview.mediaPlayer, previewed);
    }

    @Test
    public void detailsDownloadsThenSetCopiesAndOpensChooser() {
        VideoWallpaperDetailsActivity activity = openDetails("live-neon-rain");
        // The details screen downloads into the public Downloads folder under the video's file
        // name.
        File downloaded = new File(downloads(), "live-neon-rain.mp4");
        TestBackend.waitUntil(() -> downloaded.length() > 0);
        View background = activity.findViewById(R.id.imv_wallpaper_bg);
        // The background becomes a BitmapDrawable only after the thumbnail has arrived and been
        // decoded.
        TestBackend.waitUntil(() -> background.getBackground() instanceof android.graphics.drawable.BitmapDrawable);

        activity.findViewById(R.id.btn_set).performClick();
        // Set copies the video twice: into Downloads/BlackWallpapers and into files/file.mp4, the
        // file that VideoLiveWallpaper plays.
        assertTrue(new File(downloads(), "BlackWallpapers/live-neon-rain.mp4").length() > 0);
        assertEquals(downloaded.length(), new File(activity.getFilesDir(), "file.mp4").length());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(activity, VideoLiveWallpaper.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(1, recentLive("live-neon-rain.mp4"));

        // The first tap stores the like and the second one only shows the toast.
        activity.findViewById(R.id.imv_like).performClick();
        activity.findViewById(R.id.imv_like).performClick();
        assertEquals("Already Like...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsDownloadBrokenOffLeavesNoFileAndSetAppliesNothing() throws Exception {
        // Closing the socket at the end of the block also ends the server's accept loop, which
        // runs only while the socket is open.
        try (java.net.ServerSocket server = TestBackend.droppingServer()) {
            // mkdirs returns false when the folder already exists, hence the second check.
            assertTrue(downloads().mkdirs() || downloads().isDirectory());
            // Both the thumbnail and the video come from the dropping server, so each response
            // breaks off after 1 KiB of a 2 KiB chunk.
            String broken = "http://127.0.0.1:" + server.getLocalPort() + "/Video/live-broken";
            Intent intent = new Intent(context, VideoWallpaperDetailsActivity.class)
                    .putExtra("background_image", broken + ".png").putExtra("video_path", broken + ".mp4");
            VideoWallpaperDetailsActivity activity = Robolectric.buildActivity(VideoWallpaperDetailsActivity.class, intent).setup().get();
            // The latest dialog is the progress dialog that setup() showed for the download.
            android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            TestBackend.waitUntil(() -> !progress.isShowing());
            assertFalse(new File(downloads(), "live-broken.mp4").exists());

            activity.findViewById(R.id.btn_set).performClick();
            assertFalse(new File(downloads(), "BlackWallpapers/live-broken.mp4").exists());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals("Video not downloaded. Please open it again.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void detailsSetWhileLiveWallpaperRunsUpdatesIt() {
        // Assigned directly, because creating this service does not set currentInstance; the
        // engine's onCreate does that, as the last test shows.
        VideoLiveWallpaper.currentInstance = Robolectric.buildService(VideoLiveWallpaper.class).create().get();
        VideoWallpaperDetailsActivity activity = openDetails("live-ocean");
        File downloaded = new File(downloads(), "live-ocean.mp4");
        TestBackend.waitUntil(() -> downloaded.length() > 0);
        int[] changes = {0};
        // Counts the activity's broadcasts; exactly one is expected after the confirmation.
        LocalBroadcastManager.getInstance(context).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                changes[0]++;
            }
        }, new android.content.IntentFilter("ACTION_WALL_CHANGE"));

        activity.findViewById(R.id.btn_set).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // With a live wallpaper already running, the activity shows a dialog instead of starting
        // the chooser.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        dialog.findViewById(R.id.tv_set_wallpaper).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(downloaded.length(), new File(activity.getFilesDir(), "file.mp4").length());
        assertEquals(1, changes[0]);
        assertEquals("Live Wallpaper Set Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void liveWallpaperEngineReloadsOnWallChange() {
        // This is the files/file.mp4 path that the details screen copies to.
        String path = new File(context.getFilesDir(), "file.mp4").getPath();
        addMedia(path);
        VideoLiveWallpaper service = Robolectric.buildService(VideoLiveWallpaper.class).create().get();
        VideoLiveWallpaper.VideoEngine engine = (VideoLiveWallpaper.VideoEngine) service.onCreateEngine();
        attach(engine, false);
        // Engine onCreate registers the service as currentInstance, and onDestroy clears it at the
        // end.
        engine.onCreate(engine.getSurfaceHolder());
        assertTrue(VideoLiveWallpaper.currentInstance == service);
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        assertPlayingMutedLooping(engine.mediaPlayer, path);

        // Hidden, the engine pauses; the broadcast below then reloads the same file and starts
        // playback again.
        engine.onVisibilityChanged(false);
        assertFalse(engine.mediaPlayer.isPlaying());
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_WALL_CHANGE"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertPlayingMutedLooping(engine.mediaPlayer, path);

        engine.onDestroy();
        assertTrue(VideoLiveWallpaper.currentInstance == null);
    }

    private VideoWallpaperDetailsActivity openDetails(String id) {
        // The details screen writes into Downloads, so the folder must exist before it opens.
        assertTrue(downloads().mkdirs() || downloads().isDirectory());
        Intent intent = new Intent(context, VideoWallpaperDetailsActivity.class)
                .putExtra("background_image", base + "Video/" + id + ".png")
                .putExtra("video_path", base + "Video/" + id + ".mp4");
        return Robolectric.buildActivity(VideoWallpaperDetailsActivity.class, intent).setup().get();
    }

    /** Rows of the recently set live wallpapers (RecentFavouritesFragment's list) with this video. */
    private int recentLive(String video) {
        // Both resources are closed when the method ends, the cursor first and then the database.
        try (WallpaperDatabase db = new WallpaperDatabase(context);
             android.database.Cursor c = db.getReadableDatabase().rawQuery(
                     "SELECT * FROM Recent_Set_Live_Wallpaper WHERE recent_set_live_wallpaper_name=?", new String[]{video})) {
            return c.getCount();
        }
    }

    private static File downloads() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    private static void addMedia(String path) {
        // MediaInfo takes a duration of 1000 ms and a preparation delay of 0, so prepare completes
        // at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static void assertPlayingMutedLooping(MediaPlayer player, String path) {
        ShadowMediaPlayer shadow = Shadow.extract(player);
        assertEquals(DataSource.toDataSource(path), shadow.getDataSource());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // A left volume of 0 is taken as muted; the right channel is not checked.
        assertEquals(0f, shadow.getLeftVolume(), 0f);
    }

    /** The system attaches an engine before onCreate; isPreview() reads what it attached. */
    private static void attach(WallpaperService.Engine engine, boolean preview) {
        try {
            // Unsafe.allocateInstance creates the wrapper without running a constructor, so no
            // system service is needed; only mIsPreview is set before the wrapper is put into the
            // engine.
            Class<?> wrapper = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
            java.lang.reflect.Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object attached = ((sun.misc.Unsafe) f.get(null)).allocateInstance(wrapper);
            ReflectionHelpers.setField(attached, "mIsPreview", preview);
            ReflectionHelpers.setField(engine, "mIWallpaperEngine", attached);
        } catch (Exception e) {
            // Any reflection failure is rethrown as an AssertionError and fails the test.
            throw new AssertionError(e);
        }
    }
}
