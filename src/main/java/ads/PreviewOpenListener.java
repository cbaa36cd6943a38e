/*
 * On click, opens PreviewActivity with the detail screen's imagePath under the full_image_url
 * extra, so the preview shows the same downloaded image. The detail activity is not finished.
 */
package ads;

import android.content.Intent;
import android.view.View;

import com.lorratec.app.space.blackwalls.UI.DownloadedWallpaperDetailActivity;
import com.lorratec.app.space.blackwalls.UI.PreviewActivity;

public class PreviewOpenListener implements View.OnClickListener {
    public final DownloadedWallpaperDetailActivity activity;
    
    public PreviewOpenListener(DownloadedWallpaperDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("full_image_url", activity.imagePath);
        activity.startActivity(intent);
    }
}
