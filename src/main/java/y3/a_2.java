package y3;

import kotlin.coroutines.CoroutineContext;

/**
 * Markers answered by a job's state change (i: the job was already complete, j: it waits for its
 * children, k: the state changed meanwhile, retry), and the handler of failures no one catches.
 */
public class a_2 {
    public static final Object i = new Object();
    public static final Object j = new Object();
    public static final Object k = new Object();

    /**
     * Hands the failure to the current thread's uncaught-exception handler, with the context it
     * happened in attached as a suppressed exception whose message names it.
     */
    public static void k(CoroutineContext context, Throwable exception) {
        exception.addSuppressed(new RuntimeException(String.valueOf(context)));
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
