/*
 * Runnable that pushes one progress text, such as "45%", into the VideoActivity's download
 * progress dialog. When the text is exactly "100%", it switches the dialog to its finished state.
 * It does nothing if the activity is finishing or the dialog is null or not showing.
 */
package ads;

import android.view.View;
import android.widget.TextView;

import com.lorratec.app.space.blackwalls.R;
import com.lorratec.app.space.blackwalls.UI.VideoActivity;

import dialog.DownloadProgressDialog;

public class DownloadProgressUpdater implements Runnable {
    public final VideoActivity activity;
    public final String text;

    public DownloadProgressUpdater(VideoActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) return;
        if (activity.progressDialog != null) {
            if (!activity.isFinishing()) {
                if (activity.progressDialog.isShowing()) {
                    DownloadProgressDialog dialog = activity.progressDialog;
                    String text = this.text;
                    TextView tvPercentage = dialog.findViewById(R.id.tvPercentage);
                    tvPercentage.setText(text);
                    // downloadComplete is reset on every update and set again only for the exact
                    // string "100%"; any other text, such as "99%", leaves it false.
                    dialog.downloadComplete = false;
                    if (text.equals("100%")) {
                        dialog.downloadComplete = true;
                        // The percentage and progress hide and the done view appears.
                        tvPercentage.setVisibility(View.GONE);
                        dialog.progressView.setVisibility(View.GONE);
                        dialog.titleText.setText(R.string.download_complete);
                        dialog.doneView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
