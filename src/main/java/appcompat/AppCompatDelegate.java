package appcompat;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArraySet;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Base for delegates. Every live instance may be listed weakly in activityDelegates, so collected
 * delegates never stay reachable through it.
 */
public abstract class AppCompatDelegate {

    // Weak references to the live delegates; access is guarded by activityDelegatesLock.
    public static final ArraySet<WeakReference<AppCompatDelegate>> activityDelegates = new ArraySet<>(0);

    public static final Object activityDelegatesLock = new Object();

    /**
     * Removes the given delegate and, in the same pass, every entry whose referent is gone.
     * Comparison is by identity (==), not equals. A delegate that is not listed leaves
     * activityDelegates unchanged.
     */
    public static void removeActivityDelegate(AppCompatDelegate delegate) {
        synchronized (activityDelegatesLock) {
            // Entries are dropped through the iterator, not through activityDelegates, so removing
            // mid-loop does not break the iteration.
            Iterator<WeakReference<AppCompatDelegate>> i = activityDelegates.iterator();
            AppCompatDelegate d;
            while (i.hasNext()) {
                d = i.next().get();
                if (d == delegate || d == null) {
                    // This is the one we want to remove (or it is no longer valid).
                    // Either way, we will remove it here.
                    i.remove();
                }
            }
        }
    }

    public abstract void addContentView(View view,
                                        ViewGroup.LayoutParams params);

    /**
     * Subclasses may return a different Context; this default hands back the argument unchanged.
     */
    public Context attachBaseContext2(Context context) {
        return context;
    }

    public abstract <T extends View> T findViewById(int id);

    /**
     * Default returns MODE_NIGHT_UNSPECIFIED whenever a subclass does not override it.
     */
    public int getLocalNightMode() {
        return androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_UNSPECIFIED;
    }

    public abstract MenuInflater getMenuInflater();

    public abstract ActionBar getSupportActionBar();

    public abstract void installViewFactory();

    public abstract void invalidateOptionsMenu();

    public abstract void onConfigurationChanged(Configuration config);

    public abstract void onCreate(Bundle bundle);

    public abstract void onDestroy();

    public abstract void onPostCreate(Bundle bundle);

    public abstract void onPostResume();

    public abstract void onSaveInstanceState(Bundle bundle);

    public abstract void onStart();

    public abstract void onStop();

    public abstract boolean requestWindowFeature(int featureId);

    public abstract void setContentView(int layoutResId);

    public abstract void setContentView(View view);

    public abstract void setContentView(View view,
                                        ViewGroup.LayoutParams params);

    public abstract void setSupportActionBar(Toolbar toolbar);

    public void setTheme(int themeResId) {
    }

    public abstract void setTitle(CharSequence text);

}
