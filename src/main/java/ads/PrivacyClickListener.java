/*
 * Closes the home drawer, then opens PrivacyPolicyActivity through IntentLauncher, which counts
 * the launch and may show an interstitial first.
 */
package ads;

import android.content.Intent;
import android.view.View;

import com.lorratec.app.space.blackwalls.UI.PrivacyPolicyActivity;
import com.lorratec.app.space.blackwalls.UI.HomeActivity;

import app.common.IntentLauncher;

/**
 * Drawer item: opens the privacy policy page.
 */
public class PrivacyClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public PrivacyClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeDrawer();
        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
        // finish is false, so home stays open behind the policy page.
        IntentLauncher.launch(activity, intent, true, false);
    }
}
