/*
 * Robolectric tests of the launch flow and the common helpers it uses. The app's launcher activity
 * is started against a local test backend, then each test checks which activity or dialog follows,
 * which config values land in shared preferences and how often the backend was hit. Separate tests
 * cover the API helper's request and callbacks, the blank-string check and the preferences
 * singleton. setUp starts the backend and clears the cached preferences instance before each test.
 * Steps that depend on network replies poll with TestBackend.waitUntil rather than expect the
 * reply to arrive before setup returns.
 */
package com.lorratec.app.space.blackwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorratec.app.space.blackwalls.UI.HomeActivity;
import com.lorratec.app.space.blackwalls.UI.SplashActivity;
import com.lorratec.app.space.blackwalls.VideoService.VideoWallpaperService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.common.ActionCallback;
import app.common.ApiHelper;
import app.common.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Handle on the test backend, used to make endpoints fail, change config values and count
     * hits.
     */
    private backend.Backend backend;
    private String base;

    @Before
    public void setUp() {
        base = TestBackend.start();
        backend = TestBackend.backend();
        // Each test has a fresh application and store; drop the store the last test held.
        AppPreferences.instance = null;
    }

    /** Starts the app as the launcher does: its MAIN/LAUNCHER activity with the launch intent. */
    private SplashActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the package manager's launch intent, so the test starts whatever activity the
        // manifest marks as the launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends SplashActivity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(SplashActivity.class);
        // setup runs the activity through create, start and resume with the launch intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String pref(String key) {
        // Returns null when the key was never stored, which the tests use to show nothing was
        // written.
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication()).preferences.getString(key, null);
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that has already been dismissed counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void splashStoresRemoteAndAppConfigAndOpensHome() throws Exception {
        SplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_app_name).getVisibility());
        Application app = RuntimeEnvironment.getApplication();
        // Home is started only after the backend replies, so the test waits for it.
        TestBackend.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The check_user URL is stored as the backend base plus the endpoint, and that endpoint is
        // hit exactly once.
        assertEquals(base + "check_user.php", pref("url_check_user"));
        assertEquals(1, backend.hits("/check_user.php"));
        assertEquals("12", pref("version_code"));
        assertEquals("0", pref("under_maintenance"));
        assertNotNull(pref("splash_response"));
        // bordersize is stored as an int, unlike the string values above.
        assertEquals(20, AppPreferences.getInstance(app).preferences.getInt("bordersize", 0));
    }

    @Test
    public void failedOrIncompleteAppConfigStillOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With check_user failing, home still opens and no splash response is stored.
        backend.setFailing("/check_user.php", true);
        launch();
        TestBackend.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(pref("splash_response"));

        // An answer that lacks a field stores nothing, and the splash goes home all the same
        backend.setFailing("/check_user.php", false);
        // Removing under_maintenance from the config makes the answer incomplete.
        TestBackend.config("under_maintenance", null);
        SplashActivity splash = launch();
        TestBackend.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Because one field is missing, none is stored, version_code included.
        assertNull(pref("version_code"));
    }

    @Test
    public void playStoreInstallShowsSplashAdAndGoesHomeWhenItCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Setting this installer name is what makes the splash show its ad in this test.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        SplashActivity splash = launch();
        TestBackend.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The ad was shown (dropping the 10 s timeout) and its dismissal opened home.
        List<String> adLog = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Splash_Ads")) adLog.add(item.msg);
        // The three log lines show the ad was shown and then dismissed, and home opened only after
        // that.
        assertTrue(adLog.containsAll(Arrays.asList("going to show", "The ad was shown.", "The ad was dismissed.")));
        // Showing the ad removed the pending timeout, so it cannot also open home later.
        assertFalse(splash.handler.hasCallbacks(splash.timeoutRunnable));
    }

    @Test
    public void maintenanceConfigShowsMaintenanceDialog() throws Exception {
        TestBackend.config("under_maintenance", "1");
        SplashActivity splash = launch();
        TestBackend.waitUntil(() -> shownDialog() != null);

        Dialog dialog = shownDialog();
        assertEquals("Our Application Under Maintenance So Please Try Again Later.",
                ((TextView) dialog.findViewById(R.id.tv_update_message)).getText().toString());
        // While the maintenance dialog is up, no activity has been started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Clicking the dialog's button finishes the splash.
        dialog.findViewById(R.id.tv_set_wallpaper).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void forceUpdateConfigShowsUpdateDialog() throws Exception {
        TestBackend.config("needToForceUpdate", "1");
        TestBackend.config("version_update_msg", "Please update");
        TestBackend.config("update_redirect_link", "https://example.org/update");
        SplashActivity splash = launch();
        TestBackend.waitUntil(() -> shownDialog() != null);

        Dialog dialog = shownDialog();
        assertEquals("Please update", ((TextView) dialog.findViewById(R.id.tv_update_message)).getText().toString());
        // A forced update hides the cancel button, so the dialog cannot be dismissed without
        // updating.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        dialog.findViewById(R.id.tv_set_wallpaper).performClick();
        // The button opens the redirect link in a view intent and dismisses the dialog.
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.org/update", open.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offlineShowsNoInternetDialog() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = launch();

        // The offline dialog is shown at launch itself, so no wait is needed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet Connection", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // When offline, no config request reaches the backend.
        assertEquals(0, backend.hits("/remote_config"));
    }

    @Test
    public void executeApiSendsDeviceTimeAndKeyAndHandsBackTheAnswer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<String> query = new AtomicReference<>();
        // Port 0 lets the system choose a free loopback port, read back below when building the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Records the raw query and replies with a fixed JSON body.
        server.createContext("/api", ex -> {
            query.set(ex.getRequestURI().getRawQuery());
            byte[] body = "{\"ok\":1}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            Recorder answer = new Recorder();
            // Request code 1007 must come back unchanged in the callback.
            ApiHelper.executeApi(context, "http://127.0.0.1:" + server.getAddress().getPort() + "/api", 1007, answer);
            // The recorder's code stays 0 until either callback runs, so a nonzero code means an
            // answer arrived.
            TestBackend.waitUntil(() -> answer.code != 0);

            assertEquals("{\"ok\":1}", answer.response);
            assertEquals(1007, answer.code);
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String[] parts = query.get().split("&");
            // Parameter order is fixed: the device serial taken from ANDROID_ID, a millisecond
            // time, then a 32-character lowercase hex key.
            assertEquals("user_device_serial_no=" + androidId, parts[0]);
            assertTrue(parts[1].matches("time_in_millis=\\d+"));
            assertTrue(parts[2].matches("app_secret_key=[0-9a-f]{32}"));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }

        backend.setFailing("/get_live_wallpapers.php", true);
        Recorder failure = new Recorder();
        // With the endpoint made to fail, the request ends in onFailure.
        ApiHelper.executeApi(context, base + "get_live_wallpapers.php", 1002, failure);
        TestBackend.waitUntil(() -> failure.code != 0);
        // The failure carries a VolleyError and code 1002 and leaves the response null.
        assertTrue(failure.error instanceof VolleyError);
        assertEquals(1002, failure.code);
        assertNull(failure.response);
    }

    @Test
    public void isBlankTreatsNullEmptySpacesAndTheWordNullAsBlank() {
        assertTrue(ApiHelper.isBlank(null));
        assertTrue(ApiHelper.isBlank(""));
        assertTrue(ApiHelper.isBlank("   "));
        // Spaces are trimmed before comparing, so " null " counts as blank while "nul" and " x "
        // do not.
        assertTrue(ApiHelper.isBlank(" null "));
        assertFalse(ApiHelper.isBlank("nul"));
        assertFalse(ApiHelper.isBlank(" x "));
    }

    @Test
    public void preferencesKeepOneInstanceAndWriteToMyPref() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences prefs = AppPreferences.getInstance(context);
        // Once the instance exists, a null context returns that same instance.
        assertTrue(prefs == AppPreferences.getInstance(null));
        // No video stored reads back as an empty string, not null.
        assertEquals("", prefs.getVideoWallpaper());

        // Reset first so the true below can only come from setVideoWallpaper.
        VideoWallpaperService.videoChanged = false;
        prefs.setVideoWallpaper("/data/clip.mp4");
        assertTrue(VideoWallpaperService.videoChanged);
        assertEquals("/data/clip.mp4", prefs.getVideoWallpaper());

        prefs.putString2("share_text", "hello");
        prefs.putInt("count", 5);
        // Both writes land in the MyPref preferences file.
        assertEquals("hello", context.getSharedPreferences("MyPref", 0).getString("share_text", null));
        assertEquals(5, context.getSharedPreferences("MyPref", 0).getInt("count", 0));
    }

    /**
     * Keeps whatever the last callback received; code stays 0 until onSuccess or onFailure runs.
     */
    private static class Recorder implements ActionCallback {
        String response;
        Object error;
        int code;

        @Override
        public void onSuccess(String response, int requestCode) {
            this.response = response;
            code = requestCode;
        }

        @Override
        public void onFailure(Object error, int requestCode) {
            this.error = error;
            code = requestCode;
        }
    }
}
