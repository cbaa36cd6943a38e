package db;

/**
 * Final state of a job that failed: cause is what failed it, isHandled() tells whether the
 * failure was handled.
 */
public class CompletedExceptionally {
    public final Throwable cause;
    private final boolean handled;

    public CompletedExceptionally(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }

    public boolean isHandled() {
        return handled;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + cause + "]";
    }
}
