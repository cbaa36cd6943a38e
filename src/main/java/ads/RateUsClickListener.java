/*
 * Click handler that opens the home screen's feedback dialog and then closes the drawer.
 */
package ads;

import android.view.View;

import com.lorratec.app.space.blackwalls.UI.HomeActivity;

public class RateUsClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public RateUsClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showFeedbackDialog(); activity.closeDrawer();
    }
}
