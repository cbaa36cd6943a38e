package db;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * A job whose state starts as a0_2 (active, or new when not started) and is replaced once by its
 * final state. It is its own element in a coroutine context, under the key j0_2.b.c.
 */
public abstract class o0_2 implements j0_2 {

    private final AtomicReference<Object> state;

    // The parent job found in the context when this job was set up, or null.
    public j0_2 parent;

    public o0_2(boolean active) {
        this.state = new AtomicReference<Object>(new a0_2(active));
    }

    /**
     * Records the job this one is a child of.
     */
    public void u(j0_2 parent) {
        this.parent = parent;
    }

    /**
     * The current state: a g0_2 while incomplete, else the final state.
     */
    public final Object q() {
        return state.get();
    }

    @Override
    public boolean isActive() {
        Object current = q();
        return current instanceof g0_2 && ((g0_2) current).isActive();
    }

    /**
     * Moves the state from current to proposedUpdate. Answers y3.a_2.i when the job was already
     * complete and y3.a_2.k when the state changed meanwhile (the caller reads it again and
     * retries); otherwise A runs with the final state, which is answered.
     */
    public final Object I(Object current, Object proposedUpdate) {
        if (!(current instanceof g0_2)) {
            return y3.a_2.i;
        }
        if (!state.compareAndSet(current, proposedUpdate)) {
            return y3.a_2.k;
        }
        A(proposedUpdate);
        return proposedUpdate;
    }

    /**
     * Message of the exception a cancelled job reports.
     */
    public String g() {
        return "Job was cancelled";
    }

    /**
     * Runs once with the final state when the job completes.
     */
    public abstract void A(Object state);

    /**
     * Runs after the job has completed; nothing else to do here.
     */
    public void b(Object state) {
    }

    /**
     * Handles a failure of code that ran on completion.
     */
    public abstract void t(Throwable cause);

    /**
     * Name shown by toString.
     */
    public String w() {
        return getClass().getSimpleName();
    }

    @Override
    public String toString() {
        Object current = q();
        String stateName = current instanceof g0_2 ? (((g0_2) current).isActive() ? "Active" : "New")
                : current instanceof l ? "Cancelled" : "Completed";
        return w() + "{" + stateName + "}@" + Integer.toHexString(System.identityHashCode(this));
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        return j0_2.b.c;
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
