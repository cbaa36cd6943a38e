// Stand-in for the User Messaging Platform SDK's com.google.android.ump.UserMessagingPlatform
// (not served here). One ConsentInformation per process; no consent form is ever required, so
// loadAndShowConsentFormIfRequired reports the form as dismissed with no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {

    private static ConsentInformation consentInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
