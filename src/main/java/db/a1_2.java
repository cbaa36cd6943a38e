package db;

/**
 * A single shared element that is also its own key, since getKey returns this. The other methods
 * delegate to the a_3 helpers.
 */
public final class a1_2 implements pa.f_2.a_2, pa.f_2.b<a1_2> {

    public static final a1_2 c = new a1_2();

    @Override
    public <R> R fold(R initial, va.p_2<? super R, ? super pa.f_2.a_2, ? extends R> operation) {
        return pa.f_2.a_2.a_3.a(a1_2.this, initial, operation);
    }

    @Override
    public <E extends pa.f_2.a_2> E get(pa.f_2.b<E> key) {
        return pa.f_2.a_2.a_3.b(a1_2.this, key);
    }

    @Override
    public pa.f_2 minusKey(pa.f_2.b<?> key) {
        return pa.f_2.a_2.a_3.c(a1_2.this, key);
    }

    @Override
    public pa.f_2 plus(pa.f_2 context) {
        return pa.f_2.a_2.a_3.d(a1_2.this, context);
    }

    @Override
    public pa.f_2.b<?> getKey() {
        return this;
    }
}
