package db;

/**
 * Base of an event loop that runs on one thread; getThread gives that thread.
 */
public abstract class EventLoop {

    public abstract Thread getThread();
}
