/*
 * Listener that reshuffles the most-downloaded wallpapers on every event; the index passed in is
 * not used.
 */
package ads;

import com.lorratec.app.space.blackwalls.UI.MostDownloadedWallpaperActivity;

import callbacks.Listener;

public class MostDownloadedRefreshCallback implements Listener {
    public final MostDownloadedWallpaperActivity activity;

    public MostDownloadedRefreshCallback(MostDownloadedWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(int index) {
        activity.shuffleWallpapers();
    }
}
