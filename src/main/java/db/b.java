package db;

/**
 * e0 always returns the thread given at construction.
 */
public final class b extends c0_2 {

    public final Thread i;

    public b(Thread thread) {
        this.i = thread;
    }

    @Override
    public Thread e0() {
        return i;
    }
}
