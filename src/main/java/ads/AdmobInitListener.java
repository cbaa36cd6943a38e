/*
 * Continues splash start-up once the Google Mobile Ads SDK reports that initialization is
 * complete. It moves to the UI thread and sets the AppLovin mediation provider. If AppLovin is not
 * yet initialized, it initializes it with an AppLovinInitListener; if it is, it calls the splash
 * activity's fetchAppConfig directly. In both cases the chain ends in fetchAppConfig.
 */
package ads;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lorratec.app.space.blackwalls.UI.SplashActivity;

public class AdmobInitListener implements OnInitializationCompleteListener {
    public final SplashActivity activity;

    public AdmobInitListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {

        Log.i("AdmobSdk", "AdmobSdk ::::::: AdmobSdk ::: Initialized");
        // Checked before posting and again inside the runnable, because the activity can start
        // finishing between this SDK callback and the moment the UI thread runs the task.
        if (activity.isFinishing()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (activity.isFinishing()) return;

                if (!activity.isFinishing()) {
                    Log.i("AppLovinSdk", "AppLovinSdk ::::::: AppLovinSdk ::: Started");
                    AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
                    sdk.setMediationProvider("max");
                    if (!AppLovinSdk.getInstance(activity).isInitialized()) {
                        AppLovinInitListener listener = new AppLovinInitListener(activity);
                        AppLovinSdk.initializeSdk(activity, listener);
                    } else {
                        Log.i("AppLovinSdk", "AppLovinSdk ::::::: AppLovinSdk ::: Already Init");
                        activity.fetchAppConfig();
                    }
                }
            }
        });
    }
}
