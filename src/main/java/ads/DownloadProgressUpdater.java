package ads;

import android.widget.TextView;

import com.lorratec.app.space.blackwalls.R;
import com.lorratec.app.space.blackwalls.UI.VideoActivity;

import dialog.DownloadProgressDialog;

/**
 * Posted with a percentage string. It updates the progress dialog only while the activity is open
 * and the dialog is showing.
 */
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
        VideoActivity instance = activity;
        if (instance.progressDialog != null) {
            boolean alive = !activity.isFinishing();
            if (alive) {
                boolean showing = activity.progressDialog.isShowing();
                if (showing) {
                    DownloadProgressDialog dialog = activity.progressDialog;
                    String text = this.text;
                    TextView tvPercentage = dialog.findViewById(R.id.tvPercentage);
                    tvPercentage.setText(text);
                    // Completion is reset on every update and set only for exactly "100%"; for
                    // example, "99%" leaves it false.
                    dialog.downloadComplete = false;
                    boolean completed = text.equals("100%");
                    if (completed) {
                        dialog.downloadComplete = true;
                        // 8 is View.GONE and 0 is View.VISIBLE, so the percentage and progress
                        // hide and the done view appears.
                        tvPercentage.setVisibility(8);
                        dialog.progressView.setVisibility(8);
                        dialog.titleText.setText(R.string.download_complete);
                        dialog.doneView.setVisibility(0);
                    }
                }
            }
        }
    }
}
