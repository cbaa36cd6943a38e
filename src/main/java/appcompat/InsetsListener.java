package appcompat;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import appcompat.f_2;

public class InsetsListener implements OnApplyWindowInsetsListener {
    public final f_2 host;

    public InsetsListener(f_2 host) {
        this.host = host;
    }

    /**
     * When host.Y gives a value other than the top inset, a copy with that value in the second
     * slot is applied. Otherwise the insets pass through unchanged.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat rootInsets) {
        final int width = rootInsets.getSystemWindowInsetTop();
        final int s = this.host.Y(rootInsets, null);
        return ViewCompat.onApplyWindowInsets(view, (width != s) ? rootInsets.replaceSystemWindowInsets(rootInsets.getSystemWindowInsetLeft(), s, rootInsets.getSystemWindowInsetRight(), rootInsets.getSystemWindowInsetBottom()) : rootInsets);
    }
}
