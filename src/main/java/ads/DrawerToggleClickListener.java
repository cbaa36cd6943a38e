package ads;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.lorratec.app.space.blackwalls.UI.HomeActivity;

/**
 * The menu image: opens the start drawer, or closes it when it is already open.
 */
public class DrawerToggleClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public DrawerToggleClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            activity.closeDrawer();
        } else {
            activity.drawerLayout.openDrawer(GravityCompat.START);
        }
    }
}
