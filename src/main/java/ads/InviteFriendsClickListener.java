/*
 * Closes the home drawer and shares the text stored under share_text as plain text through the
 * system chooser.
 */
package ads;

import android.content.Intent;
import android.view.View;

import com.lorratec.app.space.blackwalls.UI.HomeActivity;

import app.common.AppPreferences;

/**
 * Drawer item: shares the stored share_text through the system chooser.
 */
public class InviteFriendsClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public InviteFriendsClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeDrawer();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // With no share_text stored, the default is null and the share is sent with no text.
        intent.putExtra(Intent.EXTRA_TEXT, AppPreferences.getInstance(activity).preferences.getString("share_text", null));
        // The chooser is started directly rather than through IntentLauncher, so no interstitial
        // is counted.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
