package consent;

import android.util.Log;

import com.google.android.ump.FormError;
import com.lorratec.app.space.blackwalls.UI.SplashActivity;

import app.common.ConsentManager;

/**
 * Called once consent gathering ends, with the form or update error if there was one. The error
 * is only logged: the splash goes on to the remote config unless it is already finishing.
 */
public class ConsentErrorHandler implements ConsentManager.ConsentListener {
    public final SplashActivity activity;

    public ConsentErrorHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void consentGatheringComplete(FormError error) {
        if (error != null) {
            Log.w("ConsentMsg", error.getErrorCode() + ": " + error.getMessage());
        }
        if (!activity.isFinishing()) {
            activity.startFirebaseConfig();
        }
    }
}
