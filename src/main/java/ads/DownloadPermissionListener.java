/*
 * Receives the Dexter result of a multi-permission request and, only when every requested
 * permission is granted, passes the kept image URL to the detail activity's static download
 * method.
 */
package ads;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lorratec.app.space.blackwalls.UI.WallpaperDetailActivity;

import java.util.List;

/**
 * Starts the download once the storage (or media) permissions are granted; without them nothing
 * is downloaded.
 */
public class DownloadPermissionListener implements MultiplePermissionsListener {
    public final WallpaperDetailActivity activity;
    public final String imageUrl;

    public DownloadPermissionListener(WallpaperDetailActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // A partial grant counts as a refusal: if any permission is denied, no download starts and
        // nothing is shown to the user.
        if (report.areAllPermissionsGranted()) {
            WallpaperDetailActivity.downloadWallpaper(activity, imageUrl);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // No rationale screen is shown; the request simply goes on to the system prompt.
        token.continuePermissionRequest();
    }
}
