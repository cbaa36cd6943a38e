/*
 * Action callback that reloads the double-wallpaper screen for the category reported on success;
 * the position is ignored and failures do nothing.
 */
package ads;

import com.lorratec.app.space.blackwalls.UI.DoubleWallpapersActivity;

import app.common.ActionCallback;

public class DoubleWallpaperItemCallback implements ActionCallback {
    public final DoubleWallpapersActivity activity;

    public DoubleWallpaperItemCallback(DoubleWallpapersActivity activity) {
        this.activity = activity;
    }
    
    @Override public void onFailure(Object result, int pos) { }

    @Override
    public void onSuccess(String category, int pos) {
        activity.loadWallpapers(category);
    }
}
