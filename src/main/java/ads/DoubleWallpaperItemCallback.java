package ads;

import com.lorratec.app.space.blackwalls.UI.DoubleWallpapersActivity;

import listeners.ApiCallback;

/**
 * Only string results matter: the category string reloads the wallpapers. Object results and
 * positions are ignored.
 */
public class DoubleWallpaperItemCallback implements ApiCallback {
    public final DoubleWallpapersActivity activity;

    public DoubleWallpaperItemCallback(DoubleWallpapersActivity activity) {
        this.activity = activity;
    }
    
    @Override public void onObjectResult(Object result, int pos) { }

    @Override
    public void onStringResult(String category, int pos) {
        activity.loadWallpapers(category);
    }
}
