package appcompat;

import android.view.View;

import appcompat.f_2;

public class InsetsListener implements g0.j_2 {
    public final f_2 host;

    public InsetsListener(f_2 host) {
        this.host = host;
    }

    /**
     * When host.Y gives a value other than rootInsets.e(), a copy with that value in the second
     * slot is applied. Otherwise the insets pass through unchanged.
     */
    @Override
    public g0.q_2 a(final View view, final g0.q_2 rootInsets) {
        final int width = rootInsets.e();
        final int s = this.host.Y(rootInsets, null);
        return g0.l.j(view, (width != s) ? rootInsets.h(rootInsets.c(), s, rootInsets.d(), rootInsets.b()) : rootInsets);
    }
}
