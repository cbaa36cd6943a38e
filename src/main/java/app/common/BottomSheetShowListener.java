package app.common;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.karumi.dexter.R;

/**
 * One stateless shared instance is enough because each call acts only on the dialog it receives.
 */
public final class BottomSheetShowListener implements DialogInterface.OnShowListener {

    public static final BottomSheetShowListener INSTANCE = new BottomSheetShowListener();

    @Override
    public final void onShow(DialogInterface dialogInterface) {

        // The cast requires the shown dialog to be a bottomsheet a_2 that holds a
        // design_bottom_sheet view.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.x((FrameLayout) ((com.google.android.material.bottomsheet.a_2) dialogInterface).findViewById(R.id.design_bottom_sheet));

        // Uses the system display height in pixels, not the height of the app window.
        bottomSheetBehavior.B(Resources.getSystem().getDisplayMetrics().heightPixels);

        bottomSheetBehavior.C(BottomSheetBehavior.STATE_EXPANDED);
    }
}
