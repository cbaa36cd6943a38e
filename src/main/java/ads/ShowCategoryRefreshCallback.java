package ads;

import com.lorratec.app.space.blackwalls.UI.ShowWallpaperCategoryWiseActivity;

import callbacks.Listener;

/**
 * Every event reshuffles the wallpapers. The index argument plays no part.
 */
public class ShowCategoryRefreshCallback implements Listener {
    public final ShowWallpaperCategoryWiseActivity activity;

    public ShowCategoryRefreshCallback(ShowWallpaperCategoryWiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(int index) {
        activity.shuffleWallpapers();
    }
}
