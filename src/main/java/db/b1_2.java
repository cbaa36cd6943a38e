package db;

/**
 * Every instance shares the key c. The marker argument of the key constructor is ignored.
 */
public final class b1_2 extends pa.a_2 {
    public static final b1_2.a_2 c = new b1_2.a_2(null);

    public b1_2() {
        super(c);
    }

    public static final class a_2 implements pa.f_2.b<b1_2> {
        public a_2(g4.f_2 marker) {
        }
    }
}
