// Stand-in for the AppLovin SDK (com.applovin.sdk), which is not served here.
// One SDK object per process; initializeSdk() marks it initialized and reports to the listener on
// the main thread.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    private String mediationProvider;
    private boolean initialized;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        final AppLovinSdk sdk = getInstance(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sdk.initialized = true;
                if (listener != null) {
                    listener.onSdkInitialized(new AppLovinSdkConfiguration(sdk.mediationProvider));
                }
            }
        });
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
