/*
 * Wraps the User Messaging Platform consent status for a context. gatherConsent first refreshes
 * the consent information and then loads and shows the consent form only when one is required.
 * Either path ends by handing the listener a null or a FormError, and canRequestAds reads the
 * stored status the SDK keeps.
 */
package app.common;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {
    public static ConsentManager instance;

    public final ConsentInformation consentInformation;

    public ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Returns the SDK's stored status, which persists across launches, so it can be true before
     * gatherConsent finishes.
     */
    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public void gatherConsent(Activity context, ConsentListener listener) {
        // Debug settings are built here but not attached to the request parameters.
        ConsentDebugSettings.Builder debugSettingsBuilder = new ConsentDebugSettings.Builder(context);
        // debug geography: EEA
        debugSettingsBuilder.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);
        debugSettingsBuilder.addTestDeviceHashedId("9DB07F1A07A18DCFC23D8BD020A48BBD");
        debugSettingsBuilder.addTestDeviceHashedId("384CC0A1A9C749BCB593A124DA85D227");
        debugSettingsBuilder.build();

        // Empty parameters: no debug settings and no under-age flag, so the device's real
        // geography applies.
        ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder();
        ConsentRequestParameters params = paramsBuilder.build();
        // On success the form step runs through ConsentFormAdapter; on failure the error goes
        // straight to the listener and no form is shown.
        consentInformation.requestConsentInfoUpdate(
                context,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(context, new ConsentFormAdapter(listener)),
                formError -> listener.consentGatheringComplete(formError));
    }

    /**
     * Receives null when consent gathering succeeded, or the FormError that stopped it.
     */
    public interface ConsentListener {
        void consentGatheringComplete(FormError error);
    }
}
