package db;

/**
 * Marks an object that is a scope for coroutines, its context being the one it carries.
 */
public interface CoroutineScope {
}
