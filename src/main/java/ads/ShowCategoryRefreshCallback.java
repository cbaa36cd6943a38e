package ads;

import com.lorratec.app.space.blackwalls.UI.ShowWallpaperCategoryWiseActivity;

import callbacks.Listener;

/**
 * Every event reshuffles the wallpapers. The index argument and the static instance read play no
 * part.
 */
public class ShowCategoryRefreshCallback implements Listener {
    public final ShowWallpaperCategoryWiseActivity activity;

    public ShowCategoryRefreshCallback(ShowWallpaperCategoryWiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(int index) {
        ShowWallpaperCategoryWiseActivity instance = ShowWallpaperCategoryWiseActivity.instance;
        activity.shuffleWallpapers();
    }
}
