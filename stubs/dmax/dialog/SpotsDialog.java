// Stand-in for SpotsDialog (dmax.dialog.SpotsDialog), which is not served here: an AlertDialog
// that shows a spinning progress indicator with a "Loading..." message while it is open.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SpotsDialog extends AlertDialog {

    public SpotsDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(getContext()));
        TextView message = new TextView(getContext());
        message.setText("Loading...");
        message.setPadding(pad, 0, 0, 0);
        layout.addView(message);
        setView(layout);
        super.onCreate(savedInstanceState);
    }
}
