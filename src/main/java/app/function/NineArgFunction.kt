package app.function

import common.Invocable

/**
 * Interface;
 * Represents a function that accepts nine arguments and returns [R] value
 */
internal fun interface NineArgFunction<P1, P2, P3, P4, P5, P6, P7, P8, P9, out R> :
    Invocable<R> {

    /**
     * Invoke this function with the given [p1],[p2],[p3],[p4],[p5],[p6],[p7],[p8] and [p9] arguments
     * @return the resulting value.
     */
    fun invoke(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5, p6: P6, p7: P7, p8: P8, p9: P9): R
}
