/*
 * Click listener that closes the category-wise wallpaper screen by finishing its activity,
 * whichever view was clicked.
 */
package ads;

import android.view.View;

import com.lorratec.app.space.blackwalls.UI.ShowWallpaperCategoryWiseActivity;

public class ShowCategoryCloseListener implements View.OnClickListener {
    public final ShowWallpaperCategoryWiseActivity activity;

    public ShowCategoryCloseListener(ShowWallpaperCategoryWiseActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.finish();
    }
}
