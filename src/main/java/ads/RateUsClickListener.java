package ads;

import android.view.View;

import com.lorratec.app.space.blackwalls.UI.HomeActivity;

public class HomeActivityClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeActivityClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HomeActivity instance = HomeActivity.instance;
        // Uses the activity passed in, not the static instance; shows the feedback dialog first,
        // then closes the drawer.
        activity.showFeedbackDialog(); activity.closeDrawer();
    }
}
