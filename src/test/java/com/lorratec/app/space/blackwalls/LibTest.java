/*
 * Robolectric tests that fix how the app's helper code behaves: the SQLite wallpaper store, a
 * sequence over an iterator, the named-component registrar, the static list of activity delegates,
 * action bar layout params, coroutine job state and contexts, and the inset handling of an
 * action-mode view. Each test builds its own objects from the shared application context, calls
 * public methods and asserts on what they return or change. The static delegate list is cleared
 * under its lock inside the test that fills it. The test that swaps the thread's
 * uncaught-exception handler puts the previous one back in a finally block.
 */
package com.lorratec.app.space.blackwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.registry.NamedComponentRegistrar;
import appcompat.ActionBar;
import appcompat.AppCompatDelegate;
import appcompat.InsetsListener;
import appcompat.ShowRunnable;
import appcompat.ActionModeHost;
import components.Component;
import db.Empty;
import db.UndispatchedMarker;
import db.AbstractCoroutine;
import db.BlockingEventLoop;
import db.SharedKeyElement;
import db.Job;
import db.CompletedExceptionally;
import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import sequence.IteratorSequence;
import sequence.Sequence;
import sequence.SequenceHelper;
import sequence.SequencesKt;
import wallpaper.LiveWallpaper;
import wallpaper.Wallpaper;
import wallpaper.WallpaperDatabase;

/** Rules held by the public calls of the helper code (job 10). */
@RunWith(RobolectricTestRunner.class)
public class LibTest {

    /**
     * Robolectric's application context; every WallpaperDatabase built from it reaches the same
     * stored rows, which is how the upgrade test reads rows back through a second instance.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void likedWallpapersAreListedWithTheirCategoryAndFoundByName() {
        WallpaperDatabase db = new WallpaperDatabase(context);
        // Checked before any insert, so the later true for this name can only come from
        // addWallpaper.
        assertFalse(db.hasWallpaper("http://x/a.jpg"));
        db.addWallpaper("http://x/a.jpg", "Neon");
        // Saved with an empty category, which decides whether the row shows up in the list below.
        db.addWallpaper("http://x/b.jpg", "");

        ArrayList<Wallpaper> liked = db.getWallpapers();
        // A row without category is stored and found, but not listed.
        assertEquals(1, liked.size());
        // The URL passed in is kept as the wallpaper's name field.
        assertEquals("http://x/a.jpg", liked.get(0).name);
        assertEquals("Neon", liked.get(0).category);
        assertTrue(db.hasWallpaper("http://x/a.jpg"));
        assertTrue(db.hasWallpaper("http://x/b.jpg"));
        // A name never stored gives false, not an error.
        assertFalse(db.hasWallpaper("http://x/c.jpg"));
    }

    @Test
    public void recentWallpapersKeepEveryRowAndMatchOnNameOnly() {
        WallpaperDatabase db = new WallpaperDatabase(context);
        db.insertRecentWallpaper("http://x/a.jpg", "Anime");
        // A null category is accepted here, while the likes table drops a row with an empty
        // category from its list.
        db.insertRecentWallpaper("http://x/b.jpg", null);

        ArrayList<Wallpaper> recent = db.getRecentWallpapers();
        // Both rows come back in the order they were inserted, the null-category row included.
        assertEquals(2, recent.size());
        assertEquals("Anime", recent.get(0).category);
        assertNull(recent.get(1).category);
        // The lookup matches on the name alone; the null category does not stop b.jpg being found.
        assertTrue(db.hasRecentWallpaper("http://x/b.jpg"));
        assertFalse(db.hasRecentWallpaper("http://x/c.jpg"));
        // Recents and likes are separate tables.
        assertFalse(db.hasWallpaper("http://x/a.jpg"));
    }

    @Test
    public void likedLiveWallpapersAreKeyedByTheirVideo() {
        WallpaperDatabase db = new WallpaperDatabase(context);
        // Stores a thumbnail name with its video; the lookups below search the video column.
        db.insertLiveWallpaper("t1.jpg", "v1.mp4");

        List<LiveWallpaper> live = db.getLiveWallpapers();
        assertEquals(1, live.size());
        assertEquals("t1.jpg", live.get(0).name);
        assertEquals("v1.mp4", live.get(0).video);
        assertTrue(db.hasLiveVideo("v1.mp4"));
        assertTrue(db.containsLiveVideo("v1.mp4"));
        // The thumbnail name is not a key, so searching for t1.jpg gives false.
        assertFalse(db.hasLiveVideo("t1.jpg"));
        // null is looked up as the text "null".
        assertFalse(db.containsLiveVideo(null));
        // Worked case: the null lookup was false with only v1.mp4 stored and becomes true once the
        // text "null" is stored as a video.
        db.insertLiveWallpaper("t2.jpg", "null");
        assertTrue(db.containsLiveVideo(null));
    }

    @Test
    public void upgradeKeepsStoredRows() {
        WallpaperDatabase db = new WallpaperDatabase(context);
        db.addWallpaper("http://x/a.jpg", "Game");
        // Runs the 1-to-2 upgrade by hand on the open database instead of through a version bump.
        android.database.sqlite.SQLiteDatabase open = db.getWritableDatabase();
        db.onUpgrade(open, 1, 2);
        // Closed before a fresh helper opens the store again.
        open.close();
        // One liked row before the upgrade and one after, so the upgrade does not drop stored
        // rows.
        assertEquals(1, new WallpaperDatabase(context).getWallpapers().size());
    }

    @Test
    public void sequenceOverAnIteratorIsWalkedOnce() {
        // asSequence wraps the iterator in a sequence that can be walked only once.
        Sequence seq = SequenceHelper.asSequence(Arrays.asList("a", "b", "c").iterator());
        assertEquals(Arrays.asList("a", "b", "c"), SequencesKt.toList(seq));
        try {
            // The second walk must throw IllegalStateException rather than return an empty list.
            SequencesKt.toList(seq);
            fail("a second walk must be refused");
        } catch (IllegalStateException expected) {
        }

        // A bare IteratorSequence shares its iterator, so a second walk collects nothing.
        IteratorSequence bare = new IteratorSequence(Arrays.asList(1, 2).iterator());
        assertEquals(2, SequencesKt.toList(bare).size());
        // The iterator is already exhausted, so this walk yields an empty list and throws nothing.
        assertTrue(SequencesKt.toList(bare).isEmpty());
    }

    @Test
    public void namedComponentsAreRebuiltAroundTheirFactoryInOrder() {
        // A component with a null name, which the registrar is expected to pass through untouched.
        Component<String> unnamed = new Component<>(null, Collections.<Class<? super String>>singleton(String.class),
                Collections.emptySet(), 0, 0, c -> "plain", Collections.emptySet());
        // A named component with instantiation 1, type 2 and one published event, so each field
        // can be checked after the rebuild.
        Component<String> named = new Component<>("svc", Collections.<Class<? super String>>singleton(String.class),
                Collections.emptySet(), 1, 2, c -> "made", new HashSet<>(Collections.singleton(Integer.class)));

        // The registrar is given a lambda that supplies both components; its output keeps their
        // order.
        List<Component<?>> out = new NamedComponentRegistrar().processRegistrar(() -> Arrays.asList(unnamed, named));

        assertEquals(2, out.size());
        // The unnamed component comes back as the very same instance.
        assertSame(unnamed, out.get(0));
        Component<?> rebuilt = out.get(1);
        assertNotSame(named, rebuilt);
        assertEquals("svc", rebuilt.name);
        // The rebuilt component reuses the original interface and event sets as the same objects.
        assertSame(named.providedInterfaces, rebuilt.providedInterfaces);
        assertSame(named.publishedEvents, rebuilt.publishedEvents);
        assertEquals(1, rebuilt.instantiation);
        assertEquals(2, rebuilt.type);
        // Only the factory is replaced; the new one still returns what the original gives, "made",
        // even when passed null.
        assertNotSame(named.factory, rebuilt.factory);
        assertEquals("made", rebuilt.factory.create(null));
    }

    @Test
    public void removingADelegateAlsoDropsCollectedOnesAndMatchesByIdentity() {
        AppCompatDelegate first = new Delegate();
        AppCompatDelegate second = new Delegate();
        // Fills the shared static list under its lock with first, an already empty reference, and
        // second.
        synchronized (AppCompatDelegate.activityDelegatesLock) {
            AppCompatDelegate.activityDelegates.clear();
            AppCompatDelegate.activityDelegates.add(new WeakReference<>(first));
            AppCompatDelegate.activityDelegates.add(new WeakReference<>(null));
            AppCompatDelegate.activityDelegates.add(new WeakReference<>(second));
        }
        // Removing first also drops the empty reference, so the three entries shrink to one and
        // second ends up at index 0.
        AppCompatDelegate.removeActivityDelegate(first);
        assertEquals(1, AppCompatDelegate.activityDelegates.size());
        assertSame(second, AppCompatDelegate.activityDelegates.valueAt(0).get());

        // A delegate that was never listed removes nothing, so the size stays 1.
        AppCompatDelegate.removeActivityDelegate(new Delegate());
        assertEquals(1, AppCompatDelegate.activityDelegates.size());
    }

    @Test
    public void actionBarLayoutParamsTakeGravityFromXmlOrTheirSource() {
        // Attributes as a layout inflater would pass them: width, height and a bottom gravity.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "match_parent")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .addAttribute(android.R.attr.layout_gravity, "bottom")
                .build();
        // The context-and-attributes constructor reads layout_gravity, so "bottom" becomes
        // Gravity.BOTTOM and width becomes MATCH_PARENT.
        ActionBar.LayoutParams fromXml = new ActionBar.LayoutParams(context, attrs);
        assertEquals(Gravity.BOTTOM, fromXml.gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, fromXml.width);

        // Built from width and height alone, the gravity defaults to CENTER_VERTICAL | START.
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.START, new ActionBar.LayoutParams(1, 2).gravity);
        // Copying another ActionBar.LayoutParams keeps its gravity.
        assertEquals(Gravity.BOTTOM, new ActionBar.LayoutParams(fromXml).gravity);
        // Plain ViewGroup params carry no gravity, so the copy gets NO_GRAVITY.
        assertEquals(Gravity.NO_GRAVITY, new ActionBar.LayoutParams(new ViewGroup.LayoutParams(1, 2)).gravity);
    }

    @Test
    public void jobStartsEmptyAndCompletesOnceWithItsResult() {
        List<Object> completed = new ArrayList<>();
        // afterCompletion is overridden to record each final state, so the test can count how many
        // times the job completes.
        AbstractCoroutine<String> job = new AbstractCoroutine<String>(EmptyCoroutineContext.INSTANCE, true, true) {
            @Override
            public void afterCompletion(Object state) {
                completed.add(state);
            }
        };
        // A new job's state is an Empty whose toString shows Active and which has no list yet.
        assertTrue(job.getState() instanceof Empty);
        assertEquals("Empty{Active}", job.getState().toString());
        assertNull(((Empty) job.getState()).getList());
        assertTrue(job.isActive());

        // Completing with a plain value hands that value, unwrapped, to afterCompletion exactly
        // once.
        job.resumeWith("done");
        assertEquals(Collections.singletonList("done"), completed);
        assertFalse(job.isActive());
        try {
            // A second result must throw IllegalStateException whose message says the job is
            // already complete.
            job.resumeWith("again");
            fail("a completed job must refuse a second result");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("already complete"));
        }

        // With both flags false the job starts in Empty{New} and is not active.
        AbstractCoroutine<String> fresh = new AbstractCoroutine<String>(EmptyCoroutineContext.INSTANCE, false, false) { };
        assertEquals("Empty{New}", fresh.getState().toString());
        assertFalse(fresh.isActive());
        RuntimeException boom = new RuntimeException("boom");
        // A failure result leaves a CompletedExceptionally holding the same throwable, not yet
        // marked handled.
        fresh.resumeWith(ResultKt.createFailure(boom));
        assertSame(boom, ((CompletedExceptionally) fresh.getState()).cause);
        assertFalse(((CompletedExceptionally) fresh.getState()).isHandled());
    }

    @Test
    public void jobContextHoldsTheJobAndItsParentIsRecorded() {
        // The marker element serves as the whole context, so the lookups below can tell it apart
        // from the job entry.
        AbstractCoroutine<String> parent = new AbstractCoroutine<String>(UndispatchedMarker.INSTANCE, false, true) { };
        // The job's context still holds the marker under its own key and the job itself under
        // Job.Key.
        assertSame(UndispatchedMarker.INSTANCE, parent.getContext().get(UndispatchedMarker.INSTANCE));
        assertSame(parent, parent.getContext().get(Job.Key.INSTANCE));
        // Removing the only element's key leaves the empty context singleton.
        assertSame(EmptyCoroutineContext.INSTANCE, UndispatchedMarker.INSTANCE.minusKey(UndispatchedMarker.INSTANCE));
        // Two separate SharedKeyElement instances report the same key object.
        assertSame(new SharedKeyElement().getKey(), new SharedKeyElement().getKey());

        // A child built on the parent's context records that parent.
        AbstractCoroutine<String> child = new AbstractCoroutine<String>(parent.getContext(), true, true) { };
        assertSame(parent, child.parent);
        // The child replaces its parent under the job key in its own context.
        assertSame(child, child.getContext().get(Job.Key.INSTANCE));
        assertSame(UndispatchedMarker.INSTANCE, child.getContext().get(UndispatchedMarker.INSTANCE));

        Thread thread = new Thread(() -> { });
        // The event loop hands back the thread it was built with.
        assertSame(thread, new BlockingEventLoop(thread).getThread());
    }

    @Test
    public void jobFailureReachesTheUncaughtHandlerWithItsContext() {
        AbstractCoroutine<String> job = new AbstractCoroutine<String>(UndispatchedMarker.INSTANCE, false, true) { };
        List<Throwable> seen = new ArrayList<>();
        Thread thread = Thread.currentThread();
        // Saved so the test's handler can be removed afterwards and not reach later tests on this
        // thread.
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        thread.setUncaughtExceptionHandler((t, e) -> seen.add(e));
        try {
            RuntimeException boom = new RuntimeException("boom");
            // The exception goes to the current thread's uncaught handler, with the job's context
            // text attached as its first suppressed exception.
            job.handleOnCompletionException(boom);
            assertEquals(Collections.singletonList(boom), seen);
            assertEquals(String.valueOf(job.getContext()), boom.getSuppressed()[0].getMessage());
        } finally {
            // Restores the handler that was saved before the test.
            thread.setUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void shownActionModeViewTakesTheTopInset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View modeView = new View(activity);
        // FrameLayout params are margin params, so the topMargin set by the listener can be read
        // back.
        root.addView(modeView, new FrameLayout.LayoutParams(100, 40));
        activity.setContentView(root);
        ActionModeHost host = new ActionModeHost(modeView, new PopupWindow(activity));

        // System insets of left 1, top 50, right 3 and bottom 4.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setSystemWindowInsets(Insets.of(1, 50, 3, 4)).build();
        // A visible action-mode view consumes the top inset: the returned top is 0, right stays 3,
        // and the view's topMargin becomes 50.
        WindowInsetsCompat out = new InsetsListener(host).onApplyWindowInsets(modeView, insets);
        assertEquals(0, out.getSystemWindowInsetTop());
        assertEquals(3, out.getSystemWindowInsetRight());
        assertEquals(50, ((ViewGroup.MarginLayoutParams) modeView.getLayoutParams()).topMargin);

        // Hidden, the view gives the inset back and loses its margin.
        modeView.setVisibility(View.GONE);
        // With the view gone, the returned top stays at the full 50.
        assertEquals(50, new InsetsListener(host).onApplyWindowInsets(modeView, insets).getSystemWindowInsetTop());
        assertEquals(0, ((ViewGroup.MarginLayoutParams) modeView.getLayoutParams()).topMargin);

        // Shown through the popup before it is laid out, it appears at once at full opacity.
        View popupView = new View(activity);
        // Invisible at 0.2 alpha, so the checks below show what ShowRunnable changes.
        popupView.setVisibility(View.INVISIBLE);
        popupView.setAlpha(0.2f);
        // The popup wraps the same view at 10 by 10.
        ActionModeHost popupHost = new ActionModeHost(popupView, new PopupWindow(popupView, 10, 10));
        new ShowRunnable(popupHost).run();
        // After run, the popup is showing, the view is visible and its alpha is 1.
        assertTrue(popupHost.actionModePopup.isShowing());
        assertEquals(View.VISIBLE, popupView.getVisibility());
        assertEquals(1.0f, popupView.getAlpha(), 0f);
    }

    /** A delegate with nothing behind it, only to be listed. */
    static class Delegate extends AppCompatDelegate {
        /**
         * Each override is empty or returns null or false; removeActivityDelegate needs only
         * distinct instances.
         */
        @Override public void addContentView(View view, ViewGroup.LayoutParams params) { }
        @Override public <T extends View> T findViewById(int id) { return null; }
        @Override public MenuInflater getMenuInflater() { return null; }
        @Override public ActionBar getSupportActionBar() { return null; }
        @Override public void installViewFactory() { }
        @Override public void invalidateOptionsMenu() { }
        @Override public void onConfigurationChanged(Configuration config) { }
        @Override public void onCreate(Bundle bundle) { }
        @Override public void onDestroy() { }
        @Override public void onPostCreate(Bundle bundle) { }
        @Override public void onPostResume() { }
        @Override public void onSaveInstanceState(Bundle bundle) { }
        @Override public void onStart() { }
        @Override public void onStop() { }
        @Override public boolean requestWindowFeature(int featureId) { return false; }
        @Override public void setContentView(int layoutResId) { }
        @Override public void setContentView(View view) { }
        @Override public void setContentView(View view, ViewGroup.LayoutParams params) { }
        @Override public void setSupportActionBar(Toolbar toolbar) { }
        @Override public void setTitle(CharSequence text) { }
    }
}
