package appcompat;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import appcompat.f_2;

public class ShowRunnable implements Runnable {
    public final f_2 host;

    public ShowRunnable(f_2 host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The popup is shown at offset 0,0 before J runs and before the fade is set up.
        this.host.r.showAtLocation(this.host.q, 55, 0, 0);
        this.host.J();
        if (this.host.W()) {
            // The view starts fully transparent so that the animation to alpha 1 fades it in.
            this.host.q.setAlpha(0.0f);
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(this.host.q);
            animator.alpha(1.0f);
            // Kept on host so that the end callback below can detach its listener and clear the
            // field.
            this.host.t = animator;
            ViewPropertyAnimatorCompat current = this.host.t;
            ViewPropertyAnimatorListenerAdapter listener = new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final View view) {
                    ShowRunnable.this.host.q.setAlpha(1.0f);
                    ShowRunnable.this.host.t.setListener(null);
                    ShowRunnable.this.host.t = null;
                }

                @Override
                public void onAnimationStart(final View view) {
                    ShowRunnable.this.host.q.setVisibility(View.VISIBLE);
                }
            };
            // If the animator's view reference is empty, no listener is attached and the end
            // callback never runs.
            current.setListener(listener);
        } else {
            // Without animation the view is shown at full opacity at once.
            this.host.q.setAlpha(1.0f);
            this.host.q.setVisibility(View.VISIBLE);
        }
    }
}
