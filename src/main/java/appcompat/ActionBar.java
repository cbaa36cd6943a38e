/*
 * Abstract base declaring single-letter hooks for subclasses. Of the bodies shown, a, g, k and l
 * return false by default, i does nothing and w returns null; the abstract ones must be supplied
 * by subclasses. Nested LayoutParams extends margin layout params with a gravity that each
 * constructor sets differently: from styled attributes, from a fixed value, from a copied source,
 * or left at the field default.
 */
package appcompat;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.R;
import androidx.appcompat.view.ActionMode;

public abstract class ActionBar {
    public boolean a() {
        return false;
    }

    public abstract boolean b();

    public abstract void c(boolean enabled);

    public abstract View d();

    public abstract int e();

    public abstract Context f();

    public boolean g() {
        return false;
    }

    public abstract void h(Configuration config);

    public void i() {
    }

    public abstract boolean j(int keyCode, KeyEvent event);

    public boolean k(KeyEvent event) {
        return false;
    }

    public boolean l() {
        return false;
    }

    public abstract void m(int value);

    public abstract void n(boolean enabled);

    public abstract void o(boolean enabled);

    public abstract void p(boolean enabled);

    public abstract void q(boolean enabled);

    public abstract void r(boolean enabled);

    public abstract void s(boolean enabled);

    public abstract void t(boolean enabled);

    public abstract void u(CharSequence text);

    public abstract void v(CharSequence text);

    /**
     * Default gives null; a subclass must override this to return an ActionMode.
     */
    public ActionMode w(ActionMode.Callback callback) {
        return null;
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        /**
         * Starts as NO_GRAVITY, and only the attribute, size and copy constructors replace it.
         */
        public int gravity = Gravity.NO_GRAVITY;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            // Gravity comes from index 0 of the ActionBarLayout attributes, defaulting to NO_GRAVITY. The
            // TypedArray is recycled right after, so read nothing from it later.
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ActionBarLayout);
            gravity = a.getInt(0, Gravity.NO_GRAVITY);

            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            // Size-built params default to vertically centred and start-aligned, unlike the
            // NO_GRAVITY field default; for example new LayoutParams(WRAP_CONTENT, MATCH_PARENT)
            // gets CENTER_VERTICAL | START.
            this.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            // Copies gravity as well as sizes and margins, so a copied param keeps its alignment.
            this.gravity = source.gravity;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            // Any other source leaves gravity at NO_GRAVITY. This includes an ActionBar
            // LayoutParams whose static type is ViewGroup.LayoutParams, since Java picks overloads
            // at compile time.
            super(source);
        }

    }

    @Deprecated
    public static
    abstract
    class c_2

    {
        public abstract
        void a();
    }

    public interface b {
        void a(boolean enabled);
    }

}
