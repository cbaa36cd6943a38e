/*
 * Closes the home drawer and opens FavouritesActivity through IntentLauncher with the type extra
 * set to "fav".
 */
package ads;

import android.content.Intent;
import android.view.View;

import com.lorratec.app.space.blackwalls.UI.FavouritesActivity;
import com.lorratec.app.space.blackwalls.UI.HomeActivity;

import app.common.IntentLauncher;

/**
 * Drawer item: opens the favourites screen on the liked wallpapers (type "fav").
 */
public class FavouritesClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public FavouritesClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeDrawer();
        Intent intent = new Intent(activity, FavouritesActivity.class);
        // The "type" extra tells the favourites screen which set to list; here it is the liked
        // set.
        intent.putExtra("type", "fav");
        IntentLauncher.launch(activity, intent, true, false);
    }
}
