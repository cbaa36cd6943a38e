package db;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Every instance shares the key KEY. The marker argument of the key constructor is ignored.
 */
public final class SharedKeyElement extends AbstractCoroutineContextElement {
    public static final SharedKeyElement.Key KEY = new SharedKeyElement.Key(null);

    public SharedKeyElement() {
        super(KEY);
    }

    public static final class Key implements CoroutineContext.Key<SharedKeyElement> {
        public Key(DefaultConstructorMarker marker) {
        }
    }
}
