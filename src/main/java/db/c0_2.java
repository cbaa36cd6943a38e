package db;

/**
 * Base of an event loop that runs on one thread; e0 gives that thread.
 */
public abstract class c0_2 {

    public abstract Thread e0();
}
