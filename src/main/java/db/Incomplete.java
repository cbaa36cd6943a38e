package db;

/**
 * State of a job that has not completed yet: whether it is active, and the list of its completion
 * handlers (null when it has none).
 */
public interface Incomplete {

    boolean isActive();

    NodeList getList();
}
