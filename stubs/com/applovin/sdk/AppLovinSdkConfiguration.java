// Stand-in for the AppLovin SDK (com.applovin.sdk), which is not served here.
// The configuration handed to the init listener.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    private final String mediationProvider;

    AppLovinSdkConfiguration(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }
}
