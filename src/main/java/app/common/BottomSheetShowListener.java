/*
 * Opens a bottom-sheet dialog fully expanded as soon as it is shown. The shared INSTANCE keeps no
 * state, so one object can serve every dialog.
 */
package app.common;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.R;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {

    public static final BottomSheetShowListener INSTANCE = new BottomSheetShowListener();

    @Override
    public final void onShow(DialogInterface dialogInterface) {

        // The cast requires the shown dialog to be a BottomSheetDialog that holds a
        // design_bottom_sheet view.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet));

        // The peek height is the whole system screen height, so even the collapsed state shows the
        // sheet at full height. The state is then forced to expanded.
        bottomSheetBehavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
