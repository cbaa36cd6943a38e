package app.common;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.internal.consent_sdk.zzc;

public class ConsentManager {
    public static ConsentManager instance;

    public final t7.c_2 consentInformation;

    public ConsentManager(Context context) {
        consentInformation = zzc.zza(context).zzb();
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /**
     * Consent status refreshes asynchronously. The listener is reached through the success object
     * and the failure object passed below.
     */
    public void requestConsent(Activity context, ConsentListener listener) {
        // Debug settings are built here but not attached to the request parameters.
        t7.a_2.a_3 debugSettingsBuilder = new t7.a_2.a_3(context);
        // debug geography: EEA
        debugSettingsBuilder.c = 1;
        debugSettingsBuilder.a.add("9DAD4FC96868E5CBB123C9138685C1F8");
        debugSettingsBuilder.a.add("383373376FED90D961F8662A2D693A51");
        debugSettingsBuilder.a();

        // The parameters come from an untouched default builder, so none of the settings above
        // take part in the request.
        t7.d_2.a_2 paramsBuilder = new t7.d_2.a_2();
        t7.d_2 params = new t7.d_2(paramsBuilder);
        consentInformation.requestConsentInfoUpdate(
                context,
                params,
                new com.applovin.exoplayer2.a.j_2(context, listener, 15),
                new b8.b(listener, 20));
    }

    public interface ConsentListener {
    }
}
