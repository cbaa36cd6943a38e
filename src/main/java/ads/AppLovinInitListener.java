/*
 * Final step of the splash SDK start-up chain: when AppLovin finishes initializing, it posts the
 * splash activity's fetchAppConfig to the UI thread. The call is skipped if the activity is
 * finishing when the callback arrives or when the posted task runs.
 */
package ads;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.lorratec.app.space.blackwalls.UI.SplashActivity;

public class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    public final SplashActivity activity;
    
    public AppLovinInitListener(SplashActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

        Log.i("AppLovinSdk", "AppLovinSdk ::::::: AppLovinSdk ::: Initialized");
        if (activity.isFinishing()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (activity.isFinishing()) return;

                // The configuration argument is not used; only the fact that initialization
                // completed matters here.
                activity.fetchAppConfig();
            }
        });
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
