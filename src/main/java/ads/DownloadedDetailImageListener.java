/*
 * Glide request listener that hides the detail screen's progress bar once the image request ends,
 * whether it loaded or failed.
 */
package ads;

import android.view.View;

import com.lorratec.app.space.blackwalls.UI.DownloadedWallpaperDetailActivity;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class DownloadedDetailImageListener implements RequestListener {
    public final DownloadedWallpaperDetailActivity activity;
    
    public DownloadedDetailImageListener(DownloadedWallpaperDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        activity.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide carry on with its normal handling, so the target still
        // receives the image or the error drawable.
        return false;
    }
    
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        activity.progressBar.setVisibility(View.GONE);
        return false;
    }
}
