/*
 * Launches the app from its launcher intent against the local test backend, then polls with
 * TestBackend.waitUntil until the home screen has data and its images have had time to load. On
 * every poll, followStartedActivities takes the intents the app has started, and open builds each
 * app activity in turn; the field current always holds the activity in front. Once home is
 * reached, printTexts, printLists and shownItems walk the decor view tree recursively, and
 * screenshot renders it to a PNG file. The assertions come last, so the printed report and the
 * image exist even when an assertion fails.
 */
package com.lorratec.app.space.blackwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorratec.app.space.blackwalls.UI.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: does the host's part. It starts the backend stand-in, launches the app
 * through its launcher intent, lets the app's own flow run (each activity the app starts is
 * created as Android would), and once the home screen has its lists, prints what the screen shows
 * and writes target/start-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    /**
     * Controller of the activity in front; null until the first open, then replaced by every later
     * open.
     */
    private ActivityController<? extends Activity> current;

    @Test
    public void startsOnHomeWithCatalogWallpapers() throws Exception {
        String base = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity is declared as the launcher, and
        // the assertion reports that case by name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        open(launch);

        // Started activities are followed inside the condition because the first screens may start
        // the next one only after delayed posts that run during the wait.
        TestBackend.waitUntil(() -> {
            followStartedActivities(app);
            Activity a = current.get();
            return a instanceof HomeActivity && !((HomeActivity) a).trendingWallpapers.isEmpty();
        });
        // The grids bind, then about 1.5 s more for the images to arrive
        TestBackend.waitUntil(() -> { followStartedActivities(app); return shownItems(current.get().getWindow().getDecorView()) > 0; });
        // A one-element array lets the lambda count; the condition first holds on its 150th check,
        // after 149 clock moves of 10 ms, about 1.49 s.
        int[] steps = {0};
        TestBackend.waitUntil(() -> ++steps[0] >= 150);

        Activity home = current.get();
        View decor = home.getWindow().getDecorView();
        System.out.println("Activity: " + home.getClass().getName());
        System.out.println("Visible texts:");
        printTexts(decor);
        System.out.println("Lists:");
        printLists(decor);
        File png = screenshot(decor);
        System.out.println("Screenshot: " + png.getAbsolutePath());

        HomeActivity h = (HomeActivity) home;
        assertEquals(32, h.trendingWallpapers.size()); // every wallpaper of stubs/backend/catalog.json
        assertTrue(h.trendingWallpapers.get(0).getThumb_Img().startsWith(base + "wallpapers/thumb/"));
        assertTrue(shownItems(decor) > 0);
    }

    /**
     * Requires an intent with an explicit component. The order is pause old, set up new, stop old,
     * then destroy the old one only if it called finish, which is the order Android uses when one
     * activity starts another.
     */
    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> previous = current;
        if (previous != null) previous.pause();
        current = Robolectric.buildActivity(cls, intent).setup();
        System.out.println("Started: " + cls.getSimpleName());
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) previous.destroy();
        }
    }

    /** Creates each app activity the app started; others (library screens) are only named. */
    private void followStartedActivities(Application app) {
        Intent next;
        // Each call removes one intent from the queue, so the loop runs until the queue is empty
        // and each start is handled once.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Intents with no component or with a class outside the app's package are only
            // printed, so library screens are never built.
            if (next.getComponent() != null && next.getComponent().getClassName().startsWith(app.getPackageName())) {
                try {
                    open(next);
                } catch (ClassNotFoundException e) {
                    // The checked exception cannot leave the waitUntil lambda, so it is thrown
                    // again as an AssertionError, which fails the test.
                    throw new AssertionError(e);
                }
            } else {
                System.out.println("Started outside the app: " + next);
            }
        }
    }

    /** Shown and at least partly on the screen (pages of a pager beside the current one are not). */
    private static boolean onScreen(View v) {
        // getGlobalVisibleRect returns false when clipping hides all of the view, which is how a
        // neighbouring pager page is left out.
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private static void printTexts(View v) {
        // A hidden parent ends the walk for its whole subtree, so no text from inside it is
        // printed.
        if (!onScreen(v)) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + name(v) + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }

    private static void printLists(View v) {
        // Unlike printTexts, this walk does not stop at hidden views, so every list is reported
        // together with its state.
        String state = onScreen(v) ? "on screen" : "off screen";
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            System.out.println("  RecyclerView " + name(v) + " (" + state + "): " + (a == null ? "no adapter" : a.getItemCount() + " items"));
        } else if (v instanceof AdapterView) {
            System.out.println("  " + v.getClass().getSimpleName() + " " + name(v) + " (" + state + "): " + ((AdapterView<?>) v).getCount() + " items");
        } else if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
            System.out.println("  ViewPager " + name(v) + ": " + ((ViewPager) v).getAdapter().getCount() + " pages, on page " + ((ViewPager) v).getCurrentItem());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printLists(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Items held by the lists on screen. */
    private static int shownItems(View v) {
        int n = 0;
        // Counts the adapter's items, not the bound child views; nested on-screen RecyclerViews
        // each add their own count.
        if (v instanceof RecyclerView && onScreen(v) && ((RecyclerView) v).getAdapter() != null) {
            n += ((RecyclerView) v).getAdapter().getItemCount();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += shownItems(((ViewGroup) v).getChildAt(i));
        }
        return n;
    }

    private static String name(View v) {
        try {
            // getResourceEntryName throws for ids that have no resource entry, such as ids made at
            // runtime, and the catch then falls back to the class name.
            return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return v.getClass().getSimpleName();
        }
    }

    private static File screenshot(View decor) throws Exception {
        // Uses the size that the layout in setup() gave the decor view; createBitmap throws if
        // either size is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // A first frame starts the images' fade-in, the second shows them at its end
        decor.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        decor.draw(new Canvas(bitmap));
        File file = new File("target/start-home.png");
        // The path is relative to the working directory, so target/ is created there if it is
        // missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
