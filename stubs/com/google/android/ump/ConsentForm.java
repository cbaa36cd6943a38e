// Stand-in for the User Messaging Platform SDK's com.google.android.ump.ConsentForm (not served
// here): only the dismissal listener the app implements.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
