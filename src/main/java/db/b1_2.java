package db;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Every instance shares the key c. The marker argument of the key constructor is ignored.
 */
public final class b1_2 extends AbstractCoroutineContextElement {
    public static final b1_2.a_2 c = new b1_2.a_2(null);

    public b1_2() {
        super(c);
    }

    public static final class a_2 implements CoroutineContext.Key<b1_2> {
        public a_2(DefaultConstructorMarker marker) {
        }
    }
}
