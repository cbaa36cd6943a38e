/*
 * Shows host.actionModePopup at the top, across the full width, over host.actionModeView, then
 * reveals that view. When host.shouldAnimateActionModeView() is true, the view fades from alpha 0
 * to 1 and the animator is kept in host.fadeAnim until the end callback clears it. Otherwise the
 * view is made visible at full alpha at once.
 */
package appcompat;

import android.view.Gravity;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

public class ShowRunnable implements Runnable {
    public final ActionModeHost host;

    public ShowRunnable(ActionModeHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The popup is shown at offset 0,0 before endOnGoingFadeAnimation runs and before the fade is
        // set up.
        this.host.actionModePopup.showAtLocation(this.host.actionModeView, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        this.host.endOnGoingFadeAnimation();
        if (this.host.shouldAnimateActionModeView()) {
            this.host.actionModeView.setAlpha(0.0f);
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(this.host.actionModeView);
            animator.alpha(1.0f);
            // Stored before the listener is attached, because onAnimationEnd reads host.fadeAnim
            // to detach itself and then sets it to null.
            this.host.fadeAnim = animator;
            ViewPropertyAnimatorListenerAdapter listener = new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final View view) {
                    ShowRunnable.this.host.actionModeView.setAlpha(1.0f);
                    ShowRunnable.this.host.fadeAnim.setListener(null);
                    ShowRunnable.this.host.fadeAnim = null;
                }

                @Override
                public void onAnimationStart(final View view) {
                    ShowRunnable.this.host.actionModeView.setVisibility(View.VISIBLE);
                }
            };
            this.host.fadeAnim.setListener(listener);
        } else {
            // Without a fade, alpha and visibility are set directly to the end state the animation
            // would reach.
            this.host.actionModeView.setAlpha(1.0f);
            this.host.actionModeView.setVisibility(View.VISIBLE);
        }
    }
}
