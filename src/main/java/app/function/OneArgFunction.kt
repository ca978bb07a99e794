package app.function

import common.Invocable

/**
 * Interface;
 * Represents a function that accepts a single argument and returns [R] value
 */
internal fun interface OneArgFunction<P1, out R> : Invocable<R> {
    /**
     * Marked operator so an instance can be called directly as f(x).
     */
    operator fun invoke(p1: P1): R
}
