/*
 * Posted task that moves the splash screen on to its Firebase configuration step unless the
 * activity is already finishing.
 */
package ads;

import com.lorratec.app.space.blackwalls.UI.SplashActivity;

public class SplashNavigationRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashNavigationRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        if (!activity.isFinishing()) {
            activity.startFirebaseConfig();
        }
    }
}
