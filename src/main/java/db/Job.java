package db;

import kotlin.coroutines.CoroutineContext;

/**
 * A job kept in a coroutine context under the key Key.INSTANCE.
 */
public interface Job extends CoroutineContext.Element {

    boolean isActive();

    final class Key implements CoroutineContext.Key<Job> {
        public static final Key INSTANCE = new Key();

        private Key() {
        }
    }
}
