package app.sink

import function.ValueFunction

/**
 * A function which discards all given inputs.
 * */
object DiscardingConsumer : ValueFunction<Any?, Unit> {
    /**
     * Accepts any value, including null, and ignores it; the object is one shared instance.
     */
    override fun apply(t: Any?) {
        // no operations
    }
}
