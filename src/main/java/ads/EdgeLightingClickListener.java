/*
 * Closes the drawer, seeds the edge-lighting preferences on first use, and opens EdgeActivity
 * through IntentLauncher.
 */
package ads;

import android.content.Intent;
import android.view.View;

import com.lorratec.app.space.blackwalls.Edge.EdgeActivity;
import com.lorratec.app.space.blackwalls.UI.HomeActivity;

import app.common.AppPreferences;
import app.common.IntentLauncher;

/**
 * Drawer item: opens edge lighting. Like the home banner, it first seeds the edge-lighting defaults
 * while imagedesaturationunlocked is still 0.
 */
public class EdgeLightingClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public EdgeLightingClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeDrawer();
        AppPreferences prefs = AppPreferences.getInstance(activity);
        // A missing or zero value triggers seeding; the seed itself writes 50 here, so later taps
        // skip the block and keep the user's edits.
        if (prefs.preferences.getInt("imagedesaturationunlocked", 0) == 0) {
            // commit writes synchronously, so every value is stored before EdgeActivity starts and
            // reads them.
            prefs.preferences.edit().putInt("cyclespeed", 10).putInt("bordersize", 20)
                    .putInt("bordersizelockscreen", 20).putInt("radiusbottom", 76).putInt("radiustop", 96)
                    .putBoolean("enablenotch", true).putBoolean("enableimage", false)
                    .putInt("notchwidth", 158).putInt("notchheight", 80).putInt("notchradiustop", 28)
                    .putInt("notchradiusbottom", 50).putInt("notchfullnessbottom", 82)
                    .putInt("imagevisibilitylocked", 50).putInt("imagevisibilityunlocked", 100)
                    .putInt("imagedesaturationlocked", 0).putInt("imagedesaturationunlocked", 50)
                    .putInt("selected_color", 0).commit();
        }
        // Launched even when seeding is skipped; it counts toward the interstitial frequency like
        // the other drawer items.
        IntentLauncher.launch(activity, new Intent(activity, EdgeActivity.class), true, false);
    }
}
