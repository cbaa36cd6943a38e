package db;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * A job whose state starts as Empty (active, or new when not started) and is replaced once by its
 * final state. It is its own element in a coroutine context, under the key Job.Key.INSTANCE.
 */
public abstract class JobSupport implements Job {

    private final AtomicReference<Object> state;

    // The parent job found in the context when this job was set up, or null.
    public Job parent;

    public JobSupport(boolean active) {
        this.state = new AtomicReference<Object>(new Empty(active));
    }

    /**
     * Records the job this one is a child of.
     */
    public void initParentJob(Job parent) {
        this.parent = parent;
    }

    /**
     * The current state: an Incomplete while incomplete, else the final state.
     */
    public final Object getState() {
        return state.get();
    }

    @Override
    public boolean isActive() {
        Object current = getState();
        return current instanceof Incomplete && ((Incomplete) current).isActive();
    }

    /**
     * Moves the state from current to proposedUpdate. Answers JobSupportKt.COMPLETING_ALREADY when
     * the job was already complete and JobSupportKt.COMPLETING_RETRY when the state changed
     * meanwhile (the caller reads it again and retries); otherwise onCompletionInternal runs with
     * the final state, which is answered.
     */
    public final Object tryMakeCompleting(Object current, Object proposedUpdate) {
        if (!(current instanceof Incomplete)) {
            return JobSupportKt.COMPLETING_ALREADY;
        }
        if (!state.compareAndSet(current, proposedUpdate)) {
            return JobSupportKt.COMPLETING_RETRY;
        }
        onCompletionInternal(proposedUpdate);
        return proposedUpdate;
    }

    /**
     * Message of the exception a cancelled job reports.
     */
    public String cancellationExceptionMessage() {
        return "Job was cancelled";
    }

    /**
     * Runs once with the final state when the job completes.
     */
    public abstract void onCompletionInternal(Object state);

    /**
     * Runs after the job has completed; nothing else to do here.
     */
    public void afterCompletion(Object state) {
    }

    /**
     * Handles a failure of code that ran on completion.
     */
    public abstract void handleOnCompletionException(Throwable cause);

    /**
     * Name shown by toString.
     */
    public String nameString() {
        return getClass().getSimpleName();
    }

    @Override
    public String toString() {
        Object current = getState();
        String stateName = current instanceof Incomplete ? (((Incomplete) current).isActive() ? "Active" : "New")
                : current instanceof CompletedExceptionally ? "Cancelled" : "Completed";
        return nameString() + "{" + stateName + "}@" + Integer.toHexString(System.identityHashCode(this));
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        return Job.Key.INSTANCE;
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }
}
