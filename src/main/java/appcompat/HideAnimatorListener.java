package appcompat;

import android.view.View;

import appcompat.f_2;

import java.util.WeakHashMap;

public class HideAnimatorListener extends y3.a_2 {
    public final f_2 host;

    public HideAnimatorListener(final f_2 host) {
        this.host = host;
    }

    /**
     * Animation end: restores full alpha, detaches the listener from host.t and sets it to null.
     */
    @Override
    public void b(final View view) {
        this.host.q.setAlpha(1.0f);
        this.host.t.d(null);
        this.host.t = null;
    }

    /**
     * Animation start: makes the view visible and sends accessibility event 32.
     */
    @Override
    public void c(final View view) {
        this.host.q.setVisibility(View.VISIBLE);
        this.host.q.sendAccessibilityEvent(32);
        // Insets are requested again only when the parent is itself a View.
        if (this.host.q.getParent() instanceof View) {
            View parent = (View) this.host.q.getParent();
            WeakHashMap<View, g0.n_2> animators = g0.l.a;
            parent.requestApplyInsets();
        }
    }
}
