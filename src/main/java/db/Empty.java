package db;

/**
 * isActive is fixed at construction and getList() always returns null. toString gives
 * "Empty{Active}" or "Empty{New}".
 */
public final class Empty implements Incomplete {

    public final boolean active;

    public Empty(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public NodeList getList() {
        return null;
    }

    @Override
    public String toString() {
        return "Empty{" + (active ? "Active" : "New") + '}';
    }
}
