/*
 * Click listener that closes the double-wallpaper screen by finishing its activity, whichever view
 * it is attached to.
 */
package ads;

import android.view.View;

import com.lorratec.app.space.blackwalls.UI.DoubleWallpapersActivity;

public class DoubleWallpapersCloseListener implements View.OnClickListener {
    public final DoubleWallpapersActivity activity;

    public DoubleWallpapersCloseListener(DoubleWallpapersActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.finish();
    }
}
