package appcompat;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import appcompat.f_2;

import java.util.WeakHashMap;

public class HideAnimatorListener extends ViewPropertyAnimatorListenerAdapter {
    public final f_2 host;

    public HideAnimatorListener(final f_2 host) {
        this.host = host;
    }

    /**
     * Animation end: restores full alpha, detaches the listener from host.t and sets it to null.
     */
    @Override
    public void onAnimationEnd(final View view) {
        this.host.q.setAlpha(1.0f);
        this.host.t.setListener(null);
        this.host.t = null;
    }

    /**
     * Animation start: makes the view visible and sends accessibility event 32.
     */
    @Override
    public void onAnimationStart(final View view) {
        this.host.q.setVisibility(View.VISIBLE);
        this.host.q.sendAccessibilityEvent(32);
        // Insets are requested again only when the parent is itself a View.
        if (this.host.q.getParent() instanceof View) {
            View parent = (View) this.host.q.getParent();
            parent.requestApplyInsets();
        }
    }
}
