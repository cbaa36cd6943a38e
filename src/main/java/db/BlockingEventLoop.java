package db;

/**
 * getThread always returns the thread given at construction.
 */
public final class BlockingEventLoop extends EventLoop {

    public final Thread thread;

    public BlockingEventLoop(Thread thread) {
        this.thread = thread;
    }

    @Override
    public Thread getThread() {
        return thread;
    }
}
