package ads;

import android.view.View;

import com.lorratec.app.space.blackwalls.UI.HomeActivity;

/**
 * The menu image: opens the start drawer, or closes it when it is already open.
 */
public class FavoriteToggleClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public FavoriteToggleClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.drawerLayout.isDrawerOpen(8388611)) {
            activity.closeDrawer();
        } else {
            activity.drawerLayout.openDrawer(8388611);
        }
    }
}
