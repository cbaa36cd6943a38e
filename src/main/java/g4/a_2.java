package g4;

import db.l;

import kotlin.Result;

/**
 * n turns the result a continuation is resumed with into a job state: a failure becomes an
 * unhandled db.l holding its exception, a value stays as it is.
 */
public final class a_2 {

    public static Object n(Object result, Object caller) {
        if (result instanceof Result.Failure) {
            return new l(((Result.Failure) result).exception, false);
        }
        return result;
    }
}
