package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorratec.app.space.blackwalls.R;
import com.lorratec.app.space.blackwalls.UI.VideoActivity;

/**
 * Progress dialog of the live wallpaper download. DownloadProgressUpdater writes the percentage
 * into tvPercentage and, at "100%", hides it with progressView, retitles it and shows doneView.
 * The done control closes the dialog and starts playback of the downloaded file.
 */
public class DownloadProgressDialog extends Dialog {
    public boolean downloadComplete = false;
    public View progressView;
    public TextView titleText;
    public View doneView;

    public DownloadProgressDialog(final Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download_progress);
        // The download keeps running while the dialog is open, so it cannot be dismissed by back.
        setCancelable(false);
        progressView = findViewById(R.id.progressView);
        titleText = findViewById(R.id.tvTitle);
        doneView = findViewById(R.id.tvDone);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof VideoActivity) {
                    ((VideoActivity) activity).dismissProgress();
                    ((VideoActivity) activity).onDownloadFinished();
                } else {
                    dismiss();
                }
            }
        });
    }
}
