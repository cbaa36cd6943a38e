package db;

import kotlin.coroutines.CoroutineContext;

/**
 * Markers answered by a job's state change (COMPLETING_ALREADY: the job was already complete,
 * COMPLETING_WAITING_CHILDREN: it waits for its children, COMPLETING_RETRY: the state changed
 * meanwhile, retry), and the handler of failures no one catches.
 */
public class JobSupportKt {
    public static final Object COMPLETING_ALREADY = new Object();
    public static final Object COMPLETING_WAITING_CHILDREN = new Object();
    public static final Object COMPLETING_RETRY = new Object();

    /**
     * Hands the failure to the current thread's uncaught-exception handler, with the context it
     * happened in attached as a suppressed exception whose message names it.
     */
    public static void handleCoroutineException(CoroutineContext context, Throwable exception) {
        exception.addSuppressed(new RuntimeException(String.valueOf(context)));
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
