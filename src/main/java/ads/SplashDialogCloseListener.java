/*
 * Dialog button listener that finishes the splash activity, ending start-up, whichever button
 * index it receives.
 */
package ads;

import android.content.DialogInterface;

import com.lorratec.app.space.blackwalls.UI.SplashActivity;

public class SplashDialogCloseListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public SplashDialogCloseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
