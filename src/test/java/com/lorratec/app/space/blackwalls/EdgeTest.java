/*
 * Robolectric tests for the edge-lighting feature, run in native graphics mode so drawing lands in
 * real bitmaps that the tests read pixel by pixel. Each test starts from a fresh preferences
 * singleton, seeds the live keys (through seedLive or the home banner), and opens EdgeActivity. It
 * then checks that the controls change only the keys ending in _temp, and that the live keys
 * change only when the wallpaper chooser result applies them. Other tests drive the image picker
 * and the crop screen. Two more render frames of the preview PuzzleView and of the
 * EdgeLightService engine through BitmapHolder, confirming which preference set each renderer
 * reads.
 */
package com.lorratec.app.space.blackwalls;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorratec.app.space.blackwalls.Edge.EdgeActivity;
import com.lorratec.app.space.blackwalls.Edge.ImageCropActivity;
import com.lorratec.app.space.blackwalls.Edge.PuzzleView;
import com.lorratec.app.space.blackwalls.Services.EdgeLightService;
import com.lorratec.app.space.blackwalls.Services.VideoLiveWallpaper;
import com.lorratec.app.space.blackwalls.UI.HomeActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import app.common.AppPreferences;
import app.common.IntentLauncher;
import ui.EdgeColorList;

/**
 * Native graphics mode makes Canvas calls produce real pixels, which the crop, preview and engine
 * tests read back with getPixel and compare against exact colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgeTest {
    /**
     * The shared preferences behind the AppPreferences singleton, fetched again in setUp for each
     * test's application.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // AppPreferences and EdgeActivity keep static state across tests in the same run. Clearing
        // the singleton first makes getInstance build it on this test's application, so no
        // preferences object from an earlier test is reused.
        AppPreferences.instance = null;
        prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication()).preferences;
        // pendingWallpaperPick is static, so a value left by an earlier test would otherwise carry
        // into this one.
        EdgeActivity.pendingWallpaperPick = false;
    }

    /** The live values the app seeds before the edge screen first opens (SplashActivity). */
    private void seedLive() {
        // commit writes synchronously, so the values are in place before EdgeActivity reads them
        // on the same thread. No _temp key is set here, which lets the tests check that opening
        // the screen copies each live key into its _temp key.
        prefs.edit().putInt("cyclespeed", 10).putInt("bordersize", 20).putInt("bordersizelockscreen", 20)
                .putInt("radiusbottom", 130).putInt("radiustop", 130).putBoolean("enablenotch", true)
                .putBoolean("enableimage", false).putInt("notchwidth", 158).putInt("notchheight", 80)
                .putInt("notchradiustop", 28).putInt("notchradiusbottom", 50).putInt("notchfullnessbottom", 100)
                .putInt("imagevisibilitylocked", 50).putInt("imagevisibilityunlocked", 100)
                .putInt("imagedesaturationlocked", 0).putInt("imagedesaturationunlocked", 50)
                .putInt("selected_color", 0).commit();
    }

    private EdgeActivity startEdge() {
        // setup runs create, start and resume. By the time this returns, the screen has already
        // copied the live keys into their _temp keys, as the tests below assert.
        return Robolectric.buildActivity(EdgeActivity.class, new Intent(RuntimeEnvironment.getApplication(), EdgeActivity.class)).setup().get();
    }

    private View swatch(EdgeActivity edge, int position) {
        RecyclerView list = edge.findViewById(R.id.rv_color_list);
        // findViewHolderForAdapterPosition returns null for a row that has not been bound, so
        // position must be a row the list has already laid out.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imv_color);
    }

    @Test
    public void homeBannerSeedsDefaultsAndTheEdgeScreenStartsFromThem() {
        String base = TestBackend.start();
        // The endpoint URLs must be in the preferences before HomeActivity is built, because its
        // request chain starts during setup.
        TestBackend.homeEndpoints(prefs).commit();
        IntentLauncher.instance = null;
        // IntentLauncher keeps a static instance and ad counter. Resetting both keeps ad counting
        // from earlier tests out of this launch.
        IntentLauncher.adCount = 0;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The category list gets its adapter once the home request chain has finished, so the
        // banner is clicked only on a fully loaded screen.
        TestBackend.waitUntil(() -> home.categoryFragment.categoryList.getAdapter() != null);
        home.trendingFragment.getView().findViewById(R.id.rl_banner_edge).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(EdgeActivity.class.getName(), intent.getComponent().getClassName());
        // The banner click itself has already written the live defaults, with radiustop at 96
        // rather than the 130 that seedLive uses.
        assertEquals(96, prefs.getInt("radiustop", -1));

        EdgeActivity edge = Robolectric.buildActivity(EdgeActivity.class, intent).setup().get();
        // Opening the screen copied each live key into its _temp key: 96 for the top radius, 158
        // for the notch width, and notch on.
        assertEquals(96, prefs.getInt("radiustop_temp", -1));
        assertEquals(158, prefs.getInt("notchwidth_temp", -1));
        assertTrue(prefs.getBoolean("enablenotch_temp", false));
        assertEquals(96, ((SeekBar) edge.findViewById(R.id.sb_border_radius_top)).getProgress());
        assertEquals(View.VISIBLE, edge.findViewById(R.id.ll_notch_setting).getVisibility());
        assertEquals(View.GONE, edge.findViewById(R.id.ll_bg_img_setting).getVisibility());
        RecyclerView colours = edge.findViewById(R.id.rv_color_list);
        assertEquals(EdgeColorList.colors.size(), colours.getAdapter().getItemCount());
        // Swatch 0 carries a background other than a plain ColorDrawable, which the next test
        // shows is how the selected swatch differs from the others.
        assertFalse(swatch(edge, 0).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void controlsEditOnlyTempKeysAndResultOkAppliesThem() {
        seedLive();
        prefs.edit().putInt("bordersize_temp", 77).commit(); // an edit left unapplied last time
        EdgeActivity edge = startEdge();
        // The stale 77 has been overwritten by the live 20, so a cancelled edit from an earlier
        // visit never reaches the controls.
        assertEquals(20, prefs.getInt("bordersize_temp", -1));
        assertEquals(130, prefs.getInt("radiustop_temp", -1));
        assertEquals(20, ((SeekBar) edge.findViewById(R.id.sb_border_size)).getProgress());
        assertEquals(View.VISIBLE, edge.findViewById(R.id.ll_notch_setting).getVisibility());
        assertEquals(View.GONE, edge.findViewById(R.id.ll_bg_img_setting).getVisibility());

        ((SeekBar) edge.findViewById(R.id.sb_border_size)).setProgress(45);
        ((SwitchCompat) edge.findViewById(R.id.switch_notch)).performClick();
        // Swatch 3 is clicked after the two other controls, so all three edits are pending
        // together when apply runs.
        swatch(edge, 3).performClick();
        // Lets whatever the swatch click posted to the main looper run before the swatch
        // backgrounds are inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Turning the notch switch off hides the notch settings panel straight away.
        assertEquals(View.GONE, edge.findViewById(R.id.ll_notch_setting).getVisibility());
        assertEquals(45, prefs.getInt("bordersize_temp", -1));
        assertFalse(prefs.getBoolean("enablenotch_temp", true));
        assertEquals(3, prefs.getInt("selected_color_temp", -1));
        // The selection has moved: swatch 3 now has the selected background, and swatch 0 has
        // dropped back to a plain ColorDrawable.
        assertFalse(swatch(edge, 3).getBackground() instanceof ColorDrawable);
        assertEquals(0, ((ColorDrawable) swatch(edge, 0).getBackground()).getColor());
        // The live keys still hold the seeded values (20, notch on, colour 0), so the three edits
        // so far touched only the _temp keys.
        assertEquals(20, prefs.getInt("bordersize", -1));
        assertTrue(prefs.getBoolean("enablenotch", false));
        assertEquals(0, prefs.getInt("selected_color", -1));

        edge.findViewById(R.id.btn_apply).performClick();
        // Apply starts the system live-wallpaper chooser for a result, with the EdgeLightService
        // component as its extra.
        ShadowActivity.IntentForResult chooser = shadowOf(edge).getNextStartedActivityForResult();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.intent.getAction());
        assertEquals(new ComponentName(edge, EdgeLightService.class),
                chooser.intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        // A RESULT_OK from the chooser copies the edited _temp values (45, notch off, colour 3)
        // into the live keys.
        shadowOf(edge).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals(45, prefs.getInt("bordersize", -1));
        assertFalse(prefs.getBoolean("enablenotch", true));
        assertEquals(3, prefs.getInt("selected_color", -1));
    }

    @Test
    public void cancelAppliesOnlyWhenTheServiceBecameTheWallpaper() throws Exception {
        seedLive();
        // Needed so the test can call setWallpaperComponent and decide which wallpaper is current
        // when each result arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager wm = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // Started over a static wallpaper: cancelled, yet the service is now the wallpaper
        EdgeActivity overStatic = startEdge();
        ((SeekBar) overStatic.findViewById(R.id.sb_border_size)).setProgress(40);
        overStatic.findViewById(R.id.btn_apply).performClick();
        ShadowActivity.IntentForResult first = shadowOf(overStatic).getNextStartedActivityForResult();
        // Making EdgeLightService current before a cancelled result mimics a user who set it from
        // the chooser and then backed out.
        wm.setWallpaperComponent(new ComponentName(overStatic, EdgeLightService.class));
        shadowOf(overStatic).receiveResult(first.intent, Activity.RESULT_CANCELED, null);
        // Even though the result was cancelled, the pending 40 was applied, because the service is
        // now the wallpaper.
        assertEquals(40, prefs.getInt("bordersize", -1));
        // Restores the live value so the next part starts again from 20.
        prefs.edit().putInt("bordersize", 20).commit();

        // With a different live wallpaper current, a cancelled result must leave the live keys as
        // they are.
        wm.setWallpaperComponent(new ComponentName(RuntimeEnvironment.getApplication(), VideoLiveWallpaper.class));
        EdgeActivity edge = startEdge();
        ((SeekBar) edge.findViewById(R.id.sb_border_size)).setProgress(60);
        edge.findViewById(R.id.btn_apply).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(edge).getNextStartedActivityForResult();

        // The pending 60 is dropped here, because EdgeLightService is not the wallpaper.
        shadowOf(edge).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(20, prefs.getInt("bordersize", -1));

        wm.setWallpaperComponent(new ComponentName(edge, EdgeLightService.class));
        // The same cancelled result, delivered again after the service became current, now applies
        // 60. This shows the check happens when the result arrives, not when the chooser opened.
        shadowOf(edge).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(60, prefs.getInt("bordersize", -1));
    }

    @Test
    public void imageSwitchWithoutSavedImageOpensPickerThenCropScreen() {
        seedLive();
        EdgeActivity edge = startEdge();
        ((SwitchCompat) edge.findViewById(R.id.switch_bg_Image)).performClick();
        // The image panel opens, yet enableimage_temp stays false and a toast asks for an image,
        // because no background image has been saved.
        assertEquals(View.VISIBLE, edge.findViewById(R.id.ll_bg_img_setting).getVisibility());
        assertFalse(prefs.getBoolean("enableimage_temp", true));
        assertEquals("Please select an image first.", ShadowToast.getTextOfLatestToast());

        // The picker was started for a result. Its intent wraps the ACTION_GET_CONTENT request for
        // images under EXTRA_INTENT.
        ShadowActivity.IntentForResult picker = shadowOf(edge).getNextStartedActivityForResult();
        Intent get = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());

        Uri picked = Uri.parse("content://media/external/images/1");
        // The picked Uri is handed to the crop screen through the static
        // ImageCropActivity.pickedImageUri, and the crop screen is started.
        shadowOf(edge).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(ImageCropActivity.class.getName(), shadowOf(edge).getNextStartedActivity().getComponent().getClassName());
        assertEquals(picked, ImageCropActivity.pickedImageUri);
    }

    @Test
    public void cropScreenSavesRotatedScreenShapedImageAndSetsTempFlag() throws Exception {
        // Left half red, right half blue; a quarter turn puts red on top and blue below
        Bitmap picked = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        Canvas left = new Canvas(picked);
        left.clipRect(0, 0, 200, 200);
        left.drawColor(Color.RED);
        // Saved as a lossless PNG in the cache dir, so the crop screen can load it by file Uri
        // with its exact colours.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before a picked image has loaded saves nothing and stays on the screen
        ImageCropActivity.pickedImageUri = Uri.fromFile(new File(file.getParentFile(), "missing.png"));
        // The missing file means no image ever loads into the crop view, so pressing set must do
        // nothing visible.
        ImageCropActivity early = Robolectric.buildActivity(ImageCropActivity.class).setup().get();
        early.findViewById(R.id.tv_set).performClick();
        // getLatestDialog covers every dialog created in this test, so null means pressing set
        // opened no dialog at all.
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertFalse(early.isFinishing());

        ImageCropActivity.pickedImageUri = Uri.fromFile(file);
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class).setup().get();
        CropImageView cropView = crop.findViewById(R.id.cropView);
        // The crop view loads its image asynchronously, so rotate and set are pressed only once it
        // has a drawable.
        TestBackend.waitUntil(() -> cropView.getDrawable() != null);

        crop.findViewById(R.id.imv_rotate).performClick();
        // One rotate press turns the image a quarter turn, 90 degrees.
        assertEquals(90, cropView.getRotatedDegrees());
        crop.findViewById(R.id.tv_set).performClick();
        File bg = new File(crop.getFilesDir(), "bg.png");
        // The test treats enableimage_temp turning true as the end of the save, and reads bg.png
        // from filesDir only after that.
        TestBackend.waitUntil(() -> prefs.getBoolean("enableimage_temp", false));

        Bitmap saved;
        try (FileInputStream in = new FileInputStream(bg)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved bitmap has the crop screen's cropWidth by cropHeight size, not the 400 by 200
        // of the source.
        assertEquals(crop.cropWidth, saved.getWidth());
        assertEquals(crop.cropHeight, saved.getHeight());
        // The samples are taken at mid-width, 2 px from the top and 3 px from the bottom, off the
        // outermost rows. Red above and blue below show the quarter turn was applied to the saved
        // pixels.
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, 2));
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() - 3));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void previewDrawsTheBorderFromTempValues() {
        seedLive();
        // Zero radii and no notch make the border a plain rectangle, so a pixel near the left edge
        // lies on the stroke. selected_color 11 is a palette index whose colour the stroke check
        // below expects to have red and no blue. These are live keys, which the screen copies into
        // _temp keys on open.
        prefs.edit().putInt("radiustop", 0).putInt("radiusbottom", 0).putBoolean("enablenotch", false)
                .putInt("selected_color", 11).commit();
        EdgeActivity edge = startEdge();
        // PuzzleView is found by searching the window's view tree, because the test has no id for
        // it.
        PuzzleView preview = find((ViewGroup) edge.getWindow().getDecorView(), PuzzleView.class);
        Bitmap frame = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        // Points the preview at the 200 by 400 test bitmap. BitmapHolder registers no callbacks,
        // so the test calls the surface methods itself.
        preview.surfaceChanged(new BitmapHolder(frame), 0, 200, 400);
        // Marking the preview visible and moving showTime two seconds into the past put it in the
        // state it reaches after two seconds on screen, before the first frame is drawn.
        preview.visible = true;
        preview.showTime = System.nanoTime() - 2_000_000_000L;

        frame(preview);
        int stroke = frame.getPixel(3, 200); // bordersize_temp 20: the inner 10 px of the stroke
        assertTrue(Color.alpha(stroke) == 255 && Color.red(stroke) > 0 && Color.blue(stroke) == 0);
        // The centre pixel stays fully transparent, so the preview leaves the middle of the frame
        // unpainted.
        assertEquals(0, frame.getPixel(100, 200));

        // The colour swatch rebuilds the gradient; the slider sets the width read every frame
        swatch(edge, 2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        frame(preview);
        // The next frame shows the swatch 2 colour, with more blue than red, at the same stroke
        // pixel.
        assertTrue(Color.blue(frame.getPixel(3, 200)) > Color.red(frame.getPixel(3, 200)));
        ((SeekBar) edge.findViewById(R.id.sb_border_size)).setProgress(0);
        frame(preview);
        // With a border size of 0, the stroke pixel is left transparent on the very next frame.
        assertEquals(0, frame.getPixel(3, 200));

        // A recreated surface (screen off and on) starts the frames again
        preview.surfaceDestroyed(preview.surfaceHolder);
        // Destroying the surface took the pending drawRunnable off the preview's handler, and
        // changing the surface again posts it back.
        assertFalse(preview.handler.hasCallbacks(preview.drawRunnable));
        preview.surfaceChanged(new BitmapHolder(frame), 0, 200, 400);
        assertTrue(preview.handler.hasCallbacks(preview.drawRunnable));
        // Drops the reposted frame so it cannot run after the test ends.
        preview.handler.removeCallbacks(preview.drawRunnable);
    }

    @Test
    public void edgeLightEngineDrawsFromLiveSettingsAndFollowsChanges() throws Exception {
        seedLive();
        // The live and _temp keys get different values (bordersize 40 against 0, colour 11 against
        // 2), so the pixel checks below show the engine draws from the live keys. Desaturation 0
        // keeps the image's colours unchanged.
        prefs.edit().putInt("bordersize", 40).putInt("radiustop", 30).putInt("radiusbottom", 30)
                .putBoolean("enablenotch", false).putInt("selected_color", 11)
                .putInt("bordersize_temp", 0).putInt("selected_color_temp", 2)
                .putInt("imagedesaturationunlocked", 0).commit();
        EdgeLightService service = Robolectric.setupService(EdgeLightService.class);
        // onCreateEngine is called directly. The service stays set up but is never bound by a
        // host.
        EdgeLightService.EdgeLightEngine engine = (EdgeLightService.EdgeLightEngine) service.onCreateEngine();
        // The host's engine wrapper (it says whether this is a preview) is not there under Robolectric
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", allocate("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        Bitmap frame = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        BitmapHolder holder = new BitmapHolder(frame);
        // onCreate and then onSurfaceChanged with the BitmapHolder send every frame the engine
        // draws into the 200 by 400 bitmap.
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, 0, 200, 400);

        // A new background image is announced through hasnewimage and loaded by BitmapLoader
        Bitmap green = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(new File(service.getFilesDir(), "bg.png"))) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Turning on enableimage and raising hasnewimage is how the engine is told about the new
        // bg.png in filesDir.
        prefs.edit().putBoolean("enableimage", true).putBoolean("hasnewimage", true).commit();
        // Six hundred milliseconds of main-looper time let the preference change be handled and
        // the image load. The flag being cleared afterwards shows the engine picked it up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(prefs.getBoolean("hasnewimage", true));

        engine.onVisibilityChanged(true);
        // Moves visibleSince two seconds into the past, as the preview test does with showTime,
        // before a frame is run by hand.
        engine.visibleSince = System.nanoTime() - 2_000_000_000L;
        engine.frameRunnable.run();
        assertEquals(Color.BLACK, frame.getPixel(0, 0)); // outside the rounded outline
        // With desaturation 0 and the seeded unlocked visibility of 100, the centre shows the
        // image's exact green.
        assertEquals(Color.GREEN, frame.getPixel(100, 200));
        int stroke = frame.getPixel(5, 200);
        // Five pixels in lies inside the 40 px live border. The stroke there is pure red, from
        // colour 11 and not colour 2 from the _temp keys.
        assertTrue(Color.red(stroke) > 0 && Color.blue(stroke) == 0 && Color.green(stroke) == 0);

        // The live keys are changed with nothing else called, and the very next frame follows
        // them. Colour 2 turns the stroke blue, and a top radius of 0 squares the corner, so (0,0)
        // is no longer black.
        prefs.edit().putInt("selected_color", 2).putInt("radiustop", 0).commit();
        engine.frameRunnable.run();
        assertTrue(Color.blue(frame.getPixel(5, 200)) > Color.red(frame.getPixel(5, 200)));
        assertNotEquals(Color.BLACK, frame.getPixel(0, 0));
        // Hides and destroys the engine so it is torn down before the test moves on.
        engine.onVisibilityChanged(false);
        engine.onDestroy();

        // The system picker, another app, opens the settings screen that the wallpaper's info names
        android.content.pm.PackageManager pm = service.getPackageManager();
        android.content.pm.ResolveInfo resolved = new android.content.pm.ResolveInfo();
        // GET_META_DATA is needed, because WallpaperInfo parses the wallpaper XML named in the
        // service's meta-data.
        resolved.serviceInfo = pm.getServiceInfo(new ComponentName(service, EdgeLightService.class),
                android.content.pm.PackageManager.GET_META_DATA);
        String settings = new android.app.WallpaperInfo(service, resolved).getSettingsActivity();
        assertEquals(EdgeActivity.class.getName(), settings);
        // The settings screen must be exported so that the system picker, running in another app,
        // is allowed to start it.
        assertTrue(pm.getActivityInfo(new ComponentName(service, settings), 0).exported);
    }

    /** One frame; the next one it posts is dropped, as a frame here never waits for the display. */
    private static void frame(PuzzleView preview) {
        preview.drawRunnable.run();
        // drawRunnable posts its own next run. Removing it keeps each call to exactly one frame.
        preview.handler.removeCallbacks(preview.drawRunnable);
    }

    /**
     * Creates an instance of the named class through sun.misc.Unsafe.allocateInstance, which runs
     * no constructor and leaves every field at its default. It reaches the Unsafe singleton by
     * reflection on its static theUnsafe field.
     */
    private static Object allocate(String className) throws Exception {
        java.lang.reflect.Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object unsafe = f.get(null);
        return unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, Class.forName(className));
    }

    /**
     * Depth-first search of the view tree: each child is tested before the search descends into
     * it, so the first match in layout order wins. Returns null when no view of the type exists.
     */
    private static <T> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A surface whose hardware canvas draws into a bitmap the test reads. */
    static class BitmapHolder implements SurfaceHolder {
        private final Bitmap bitmap;
        /**
         * The hardware canvas wraps the test bitmap, and unlocking posts nothing, so whatever a
         * frame drew stays in the bitmap for getPixel.
         */
        private final Surface surface = new Surface() {
            @Override
            public Canvas lockHardwareCanvas() {
                return new Canvas(bitmap);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
            }
        };

        BitmapHolder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override public Surface getSurface() { return surface; }
        /**
         * Reports the bitmap's own size as the surface frame, so code that sizes itself from the
         * holder matches the width and height passed to surfaceChanged.
         */
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
        @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
        @Override public Canvas lockCanvas(Rect dirty) { return new Canvas(bitmap); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        /**
         * Callbacks and the remaining settings are ignored. The holder never notifies anyone,
         * which is why the tests call surfaceChanged, surfaceDestroyed and the engine's surface
         * methods themselves.
         */
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
    }
}
