package appcompat;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.util.WeakHashMap;

public class HideAnimatorListener extends ViewPropertyAnimatorListenerAdapter {
    public final ActionModeHost host;

    public HideAnimatorListener(final ActionModeHost host) {
        this.host = host;
    }

    /**
     * Animation end: restores full alpha, detaches the listener from host.fadeAnim and sets it to
     * null.
     */
    @Override
    public void onAnimationEnd(final View view) {
        this.host.actionModeView.setAlpha(1.0f);
        this.host.fadeAnim.setListener(null);
        this.host.fadeAnim = null;
    }

    /**
     * Animation start: makes the view visible and sends a window state change accessibility event.
     */
    @Override
    public void onAnimationStart(final View view) {
        this.host.actionModeView.setVisibility(View.VISIBLE);
        this.host.actionModeView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        // Insets are requested again only when the parent is itself a View.
        if (this.host.actionModeView.getParent() instanceof View) {
            View parent = (View) this.host.actionModeView.getParent();
            parent.requestApplyInsets();
        }
    }
}
