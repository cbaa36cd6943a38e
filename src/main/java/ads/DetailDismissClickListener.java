package ads;

import android.view.View;

import com.lorratec.app.space.blackwalls.UI.WallpaperDetailActivity;

/**
 * Close button of the set-wallpaper dialog on the detail screen.
 */
public class DetailDismissClickListener implements View.OnClickListener {
    public final WallpaperDetailActivity activity;

    public DetailDismissClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.wallpaperDialog.dismiss();
    }
}
