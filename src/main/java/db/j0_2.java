package db;

import kotlin.coroutines.CoroutineContext;

/**
 * A job kept in a coroutine context under the key b.c.
 */
public interface j0_2 extends CoroutineContext.Element {

    boolean isActive();

    final class b implements CoroutineContext.Key<j0_2> {
        public static final b c = new b();

        private b() {
        }
    }
}
