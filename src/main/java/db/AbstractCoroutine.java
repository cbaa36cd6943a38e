/*
 * Runs a coroutine that is its own job and continuation. resumeWith turns the resume result into a
 * job state with CompletionState.toState, then completes the job through
 * JobSupport.tryMakeCompleting and passes the outcome to afterResume, which hands it to
 * afterCompletion. The stored context is the given context plus this job, so code running in it
 * finds this coroutine under Job.Key.INSTANCE. Failures raised on completion go to
 * JobSupportKt.handleCoroutineException together with that context.
 */
package db;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractCoroutine<T> extends JobSupport implements Continuation<T>, CoroutineScope {
    public final CoroutineContext context;

    /**
     * initParentJob runs with the parent found under Job.Key.INSTANCE before context is set.
     * context is cx plus this job, so the job's own context includes it.
     */
    public AbstractCoroutine(CoroutineContext cx, boolean initParentJob, boolean active) {
        super(active);
        if (initParentJob) {
            initParentJob(cx.get(Job.Key.INSTANCE));
        }
        this.context = cx.plus(this);
    }

    @Override
    public String cancellationExceptionMessage() {
        // For example, a subclass named StandaloneCoroutine reports "StandaloneCoroutine was
        // cancelled".
        return Intrinsics.stringPlus(getClass().getSimpleName(), " was cancelled");
    }

    public void afterResume(Object state) {
        afterCompletion(state);
    }

    @Override
    public final void onCompletionInternal(Object state) {
        if (state instanceof CompletedExceptionally) {
            CompletedExceptionally exceptional = (CompletedExceptionally) state;
            exceptional.isHandled();
        }
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public final void resumeWith(Object result) {
        // A failed Result becomes an unhandled CompletedExceptionally, and a plain value passes
        // through as the state.
        Object state = CompletionState.toState(result, null);
        Object key;
        // Retry while the state transition reports a retry marker
        do {
            // The state is read again on each pass, so a compareAndSet lost to another thread is
            // retried against the newer state.
            key = tryMakeCompleting(getState(), state);
            if (key == JobSupportKt.COMPLETING_ALREADY) {
                // Resuming a job a second time throws. When the second result was a failure, its
                // cause is attached to the exception.
                CompletedExceptionally exceptional = state instanceof CompletedExceptionally ? (CompletedExceptionally) state : null;
                throw new IllegalStateException("Job " + this
                        + " is already complete or completing, but is being completed with " + state,
                        exceptional != null ? exceptional.cause : null);
            }
        } while (key == JobSupportKt.COMPLETING_RETRY);
        if (key == JobSupportKt.COMPLETING_WAITING_CHILDREN) {
            return;
        }
        afterResume(key);
    }

    @Override
    public String nameString() {
        return super.nameString();
    }

    /**
     * Passes the failure on together with this job's full context.
     */
    @Override
    public final void handleOnCompletionException(Throwable cause) {
        JobSupportKt.handleCoroutineException(this.context, cause);
    }
}
