/*
 * Click listener that closes the downloaded-wallpapers screen by finishing its activity, whichever
 * view was clicked.
 */
package ads;

import android.view.View;

import com.lorratec.app.space.blackwalls.UI.DownloadedWallpaperActivity;

public class DownloadedCloseListener implements View.OnClickListener {
    public final DownloadedWallpaperActivity activity;

    public DownloadedCloseListener(DownloadedWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.finish();
    }
}
