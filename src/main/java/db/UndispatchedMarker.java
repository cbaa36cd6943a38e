/*
 * Marks a coroutine context by its presence alone: it carries no data, and a context holds it when
 * get(INSTANCE) returns it. Because key and element are the same object and equals is not
 * overridden, the default helpers match it by identity.
 */
package db;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * A single shared element that is also its own key, since getKey returns this. The other methods
 * delegate to the DefaultImpls helpers.
 */
public final class UndispatchedMarker implements CoroutineContext.Element, CoroutineContext.Key<UndispatchedMarker> {

    /**
     * Use this instance only; a second instance would be a distinct key, so lookups by INSTANCE
     * would not find it.
     */
    public static final UndispatchedMarker INSTANCE = new UndispatchedMarker();

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return CoroutineContext.Element.DefaultImpls.fold(UndispatchedMarker.this, initial, operation);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(UndispatchedMarker.this, key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(UndispatchedMarker.this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(UndispatchedMarker.this, context);
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        return this;
    }
}
