/*
 * Click listener that closes the most-downloaded wallpapers screen by finishing its activity,
 * whichever view was clicked.
 */
package ads;

import android.view.View;

import com.lorratec.app.space.blackwalls.UI.MostDownloadedWallpaperActivity;

public class MostDownloadedCloseListener implements View.OnClickListener {
    public final MostDownloadedWallpaperActivity activity;

    public MostDownloadedCloseListener(MostDownloadedWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.finish();
    }
}
