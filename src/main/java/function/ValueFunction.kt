package function

/**
 * A function of one value, applied with [apply].
 */
fun interface ValueFunction<in T, out R> {
    fun apply(t: T): R
}
