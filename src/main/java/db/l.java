package db;

/**
 * Final state of a job that failed: a is the cause, a() tells whether the failure was handled.
 */
public class l {
    public final Throwable a;
    private final boolean handled;

    public l(Throwable a, boolean handled) {
        this.a = a;
        this.handled = handled;
    }

    public boolean a() {
        return handled;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + a + "]";
    }
}
