package db;

/**
 * List of the completion handlers of an incomplete job. a0_2 stands for a job that has none.
 */
public final class r0_2 {
}
