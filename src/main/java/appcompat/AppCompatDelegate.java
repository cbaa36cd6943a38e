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
 * Base for delegates. Every live instance may be listed weakly in c_4, so collected delegates
 * never stay reachable through it.
 */
public abstract class AppCompatDelegate {

    // Weak references to the live delegates; access is guarded by d_4.
    public static final ArraySet<WeakReference<AppCompatDelegate>> c_4 = new ArraySet<>(0);

    public static final Object d_4 = new Object();

    /**
     * Removes the given delegate and, in the same pass, every entry whose referent is gone.
     * Comparison is by identity (==), not equals. A delegate that is not listed leaves c_4
     * unchanged.
     */
    public static void s(AppCompatDelegate delegate) {
        synchronized (d_4) {
            // Entries are dropped through the iterator, not through c_4, so removing mid-loop does
            // not break the iteration.
            Iterator<WeakReference<AppCompatDelegate>> i = c_4.iterator();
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

    public abstract void c(View view,
                           ViewGroup.LayoutParams params);

    /**
     * Subclasses may return a different Context; this default hands back the argument unchanged.
     */
    public Context d(Context context) {
        return context;
    }

    public abstract <T extends View> T e(int id);

    /**
     * Default returns -100 whenever a subclass does not override it.
     */
    public int f() {
        return -100;
    }

    public abstract MenuInflater g();

    public abstract ActionBar h();

    public abstract void i();

    public abstract void j();

    public abstract void k(Configuration config);

    public abstract void l(Bundle bundle);

    public abstract void m();

    public abstract void n(Bundle bundle);

    public abstract void o();

    public abstract void p(Bundle bundle);

    public abstract void q();

    public abstract void r();

    public abstract boolean t(int value);

    public abstract void u(int value);

    public abstract void v(View view);

    public abstract void w(View view,
                           ViewGroup.LayoutParams params);

    public abstract void x(Toolbar toolbar);

    public void y(int value) {
    }

    public abstract void z(CharSequence text);

}
