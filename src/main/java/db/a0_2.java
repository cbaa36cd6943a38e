package db;

/**
 * isActive is fixed at construction and d() always returns null. toString gives "Empty{Active}" or
 * "Empty{New}".
 */
public final class a0_2 implements g0_2 {

    public final boolean c;

    public a0_2(boolean c) {
        this.c = c;
    }

    @Override
    public boolean isActive() {
        return c;
    }

    @Override
    public r0_2 d() {
        return null;
    }

    @Override
    public String toString() {
        return "Empty{" + (c ? "Active" : "New") + '}';
    }
}
