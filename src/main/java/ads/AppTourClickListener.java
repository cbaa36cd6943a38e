/*
 * Closes the home drawer, then starts the app tour through IntentLauncher, so the tap counts
 * toward the interstitial frequency.
 */
package ads;

import android.content.Intent;
import android.view.View;

import com.lorratec.app.space.blackwalls.UI.AppTour;
import com.lorratec.app.space.blackwalls.UI.HomeActivity;

import app.common.IntentLauncher;

/**
 * Drawer item: opens the app tour.
 */
public class AppTourClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public AppTourClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeDrawer();
        Intent intent = new Intent(activity, AppTour.class);
        // finish is false, so home stays on the back stack; an interstitial may show before the
        // tour opens.
        IntentLauncher.launch(activity, intent, true, false);
    }
}
