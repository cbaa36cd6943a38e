package db;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public abstract class a_2<T> extends o0_2 implements Continuation<T>, s_2 {
    public final CoroutineContext d;

    /**
     * u runs with the parent found under j0_2.b.c before d is set. d is cx plus this job, so the
     * job's own context includes it.
     */
    public a_2(CoroutineContext cx, boolean initParentJob, boolean active) {
        super(active);
        if (initParentJob) {
            u(cx.get(j0_2.b.c));
        }
        this.d = cx.plus(this);
    }

    @Override
    public String g() {
        return Intrinsics.stringPlus(getClass().getSimpleName(), " was cancelled");
    }

    public void L(Object state) {
        b(state);
    }

    @Override
    public final void A(Object state) {
        if (state instanceof l) {
            l exceptional = (l) state;
            Throwable cause = exceptional.a;
            exceptional.a();
        }
    }

    @Override
    public final CoroutineContext getContext() {
        return this.d;
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public final void resumeWith(Object result) {
        Object state = g4.a_2.n(result, null);
        Object key;
        // Retry while the state transition reports a retry marker
        do {
            key = I(q(), state);
            if (key == y3.a_2.i) {
                l exceptional = state instanceof l ? (l) state : null;
                throw new IllegalStateException("Job " + this
                        + " is already complete or completing, but is being completed with " + state,
                        exceptional != null ? exceptional.a : null);
            }
        } while (key == y3.a_2.k);
        if (key == y3.a_2.j) {
            return;
        }
        L(key);
    }

    @Override
    public String w() {
        boolean debugAsserts = o.a;
        return super.w();
    }

    /**
     * Passes the failure on together with this job's full context.
     */
    @Override
    public final void t(Throwable cause) {
        y3.a_2.k(this.d, cause);
    }
}
