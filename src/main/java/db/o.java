package db;

/**
 * a is true when assertions are enabled for this package, which turns on the debug checks.
 */
public final class o {
    public static final boolean a = o.class.desiredAssertionStatus();
}
