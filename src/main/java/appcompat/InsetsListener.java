package appcompat;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class InsetsListener implements OnApplyWindowInsetsListener {
    public final ActionModeHost host;

    public InsetsListener(ActionModeHost host) {
        this.host = host;
    }

    /**
     * When host.Y gives a value other than the top inset, a copy with that value in the second
     * slot is applied. Otherwise the insets pass through unchanged.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat rootInsets) {
        final int top = rootInsets.getSystemWindowInsetTop();
        final int newTop = this.host.updateStatusGuard(rootInsets, null);
        return ViewCompat.onApplyWindowInsets(view, (top != newTop) ? rootInsets.replaceSystemWindowInsets(rootInsets.getSystemWindowInsetLeft(), newTop, rootInsets.getSystemWindowInsetRight(), rootInsets.getSystemWindowInsetBottom()) : rootInsets);
    }
}
