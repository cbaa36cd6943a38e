/*
 * Closes the home drawer, then opens the double wallpaper screen through IntentLauncher, which
 * counts the launch and may show a loaded interstitial first.
 */
package ads;

import android.content.Intent;
import android.view.View;

import com.lorratec.app.space.blackwalls.UI.DoubleWallpapersActivity;
import com.lorratec.app.space.blackwalls.UI.HomeActivity;

import app.common.IntentLauncher;

/**
 * Drawer item: opens the double wallpaper screen.
 */
public class DoubleWallpapersClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public DoubleWallpapersClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeDrawer();
        Intent intent = new Intent(activity, DoubleWallpapersActivity.class);
        // showAd true and finish false: the ad may run before the screen starts, and home is kept.
        IntentLauncher.launch(activity, intent, true, false);
    }
}
