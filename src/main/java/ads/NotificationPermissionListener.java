/*
 * Logs whether every requested notification permission was granted and always lets Dexter go on to
 * the system prompt; the result has no further effect here.
 */
package ads;

import android.util.Log;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lorratec.app.space.blackwalls.UI.HomeActivity;

import java.util.List;

/**
 * Answer to the notification permission request made on home; a refusal only means no
 * notifications are shown.
 */
public class NotificationPermissionListener implements MultiplePermissionsListener {
    public final HomeActivity activity;

    public NotificationPermissionListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // Only logs the outcome; a refusal changes no state in the activity.
        Log.i("NotificationPermission", "granted: " + report.areAllPermissionsGranted());
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Skips any rationale UI; the system prompt is shown again without explanation.
        token.continuePermissionRequest();
    }
}
