/*
 * On click, shows an alert dialog whose message is the detail activity's imagePath, so the user
 * sees where the downloaded file was stored.
 */
package ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.lorratec.app.space.blackwalls.UI.DownloadedWallpaperDetailActivity;

public class DownloadPathDialogListener implements View.OnClickListener {
    public final DownloadedWallpaperDetailActivity activity;

    public DownloadPathDialogListener(DownloadedWallpaperDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Download Path")
                .setMessage(activity.imagePath)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // The Close button finishes the whole detail activity, not just the
                        // dialog.
                        activity.finish();
                    }
                    
                })
                .show();
    }
    
}
