package app.common;

/**
 * Forwards consent form errors to the listener. The listener must be a b8.b, or the cast throws.
 */
public final class ConsentFormAdapter implements t7.b.a_2 {

    public final ConsentManager.ConsentListener listener;

    public ConsentFormAdapter(ConsentManager.ConsentListener listener) {
        this.listener = listener;
    }

    @Override
    public final void a(t7.e_2 formError) {
        ((b8.b) this.listener).d(formError);
    }
}
