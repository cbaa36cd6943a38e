package ads;

import android.view.View;

import com.lorratec.app.space.blackwalls.UI.HomeActivity;

import app.common.ActionCallback;

/**
 * Answer to the random-wallpaper request that starts the home load chain. Success keeps the
 * response and failure keeps nothing; both go on to the live wallpapers.
 */
public class HomeResultCallback implements ActionCallback {
    public final HomeActivity activity;

    public HomeResultCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        activity.liveResponse = response;
        activity.loadLiveWallpapers();
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        activity.loadLiveWallpapers();
    }
}
