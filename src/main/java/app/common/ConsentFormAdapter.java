/*
 * The FormError it passes on is null when the form was dismissed without error, or when no form
 * was needed.
 */
package app.common;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Forwards consent form errors to the listener.
 */
public final class ConsentFormAdapter implements ConsentForm.OnConsentFormDismissedListener {

    public final ConsentManager.ConsentListener listener;

    public ConsentFormAdapter(ConsentManager.ConsentListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        this.listener.consentGatheringComplete(formError);
    }
}
