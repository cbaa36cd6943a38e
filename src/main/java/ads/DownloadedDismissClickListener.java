/*
 * Closes the activity's set-wallpaper dialog and does nothing else, so no wallpaper is applied.
 */
package ads;

import android.view.View;

import com.lorratec.app.space.blackwalls.UI.DownloadedWallpaperDetailActivity;

/**
 * Close button of the set-wallpaper dialog on the downloaded-wallpaper screen.
 */
public class DownloadedDismissClickListener implements View.OnClickListener {
    public final DownloadedWallpaperDetailActivity activity;

    public DownloadedDismissClickListener(DownloadedWallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Uses the activity's dialog field, so it must be created before this button can be
        // tapped.
        activity.dialog.dismiss();
    }
}
