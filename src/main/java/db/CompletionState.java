package db;

import kotlin.Result;

/**
 * toState turns the result a continuation is resumed with into a job state: a failure becomes an
 * unhandled CompletedExceptionally holding its exception, a value stays as it is.
 */
public final class CompletionState {

    public static Object toState(Object result, Object caller) {
        if (result instanceof Result.Failure) {
            return new CompletedExceptionally(((Result.Failure) result).exception, false);
        }
        return result;
    }
}
