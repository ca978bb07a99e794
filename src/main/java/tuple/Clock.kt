package tuple

/**
 * The current time in epoch milliseconds; caches and the click guard compare against it.
 */
object Clock {
    fun now(): Long = System.currentTimeMillis()
}

fun currentTime(): Long = Clock.now()
