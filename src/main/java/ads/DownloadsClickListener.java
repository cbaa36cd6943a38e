/*
 * Closes the home drawer, then opens the downloaded-wallpaper list through IntentLauncher, which
 * counts the launch toward the interstitial frequency.
 */
package ads;

import android.content.Intent;
import android.view.View;

import com.lorratec.app.space.blackwalls.UI.DownloadedWallpaperActivity;
import com.lorratec.app.space.blackwalls.UI.HomeActivity;

import app.common.IntentLauncher;

/**
 * Drawer item: opens the downloaded wallpapers.
 */
public class DownloadsClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public DownloadsClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeDrawer();
        Intent intent = new Intent(activity, DownloadedWallpaperActivity.class);
        // finish is false, so home stays open behind the downloads screen.
        IntentLauncher.launch(activity, intent, true, false);
    }
}
