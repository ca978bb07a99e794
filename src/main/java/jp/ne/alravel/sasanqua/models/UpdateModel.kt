/*
 * Pairs a current and a previous value so that subclasses, by supplying compare, can report
 * whether the value rose, fell or stayed the same; it also keeps its creation time, a mutable
 * update count and the notification keys already used.
 */
package jp.ne.alravel.sasanqua.models

import java.util.Comparator

@Suppress("PropertyName")
abstract class UpdateModel<T>(
        val current: T,
        val previous: T,
        private val notifiedKeys: MutableSet<String> = mutableSetOf(),
        var count: Int = 0
) : Comparator<T> {

    var lastUpdateTimeMillis: Long = System.currentTimeMillis()

    /**
     * Only an exact -1 or 1 from compare counts as a change; any other result reads as SAME.
     */
    val status: UpdateStatus
        get() = when (compare(previous, current)) {
            -1 -> UpdateStatus.UP
            1 -> UpdateStatus.DOWN
            else -> UpdateStatus.SAME
        }

    fun isAlreadyNotified(key: String = NOTIFY_KEY_DEFAULT): Boolean {
        return notifiedKeys.contains(key)
    }

    fun setAlreadyNotify(key: String = NOTIFY_KEY_DEFAULT) {
        notifiedKeys.add(key)
    }

    companion object {
        const val NOTIFY_KEY_DEFAULT = "default"
    }

    enum class UpdateStatus {
        DOWN, SAME, UP
    }
}
