package db;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * A single shared element that is also its own key, since getKey returns this. The other methods
 * delegate to the DefaultImpls helpers.
 */
public final class a1_2 implements CoroutineContext.Element, CoroutineContext.Key<a1_2> {

    public static final a1_2 c = new a1_2();

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return CoroutineContext.Element.DefaultImpls.fold(a1_2.this, initial, operation);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(a1_2.this, key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(a1_2.this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(a1_2.this, context);
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        return this;
    }
}
