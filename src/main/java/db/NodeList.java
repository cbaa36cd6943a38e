package db;

/**
 * List of the completion handlers of an incomplete job. Empty stands for a job that has none.
 */
public final class NodeList {
}
