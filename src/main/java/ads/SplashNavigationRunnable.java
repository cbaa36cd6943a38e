package ads;

import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;
import com.lorratec.app.space.blackwalls.UI.SplashActivity;

public class SplashNavigationRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashNavigationRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // Skips the config start when the splash is already finishing, so a late-running post does
        // nothing.
        boolean alive = !activity.isFinishing();
        if (alive) {
            BlackWallpaperApplication application = BlackWallpaperApplication.instance;
            int id = SplashActivity.DEFAULT_ID;
            activity.startFirebaseConfig();
        }
    }
}
