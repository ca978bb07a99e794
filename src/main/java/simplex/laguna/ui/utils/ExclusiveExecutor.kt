package simplex.laguna.ui.utils

import tuple.Clock
import tuple.StyleRegistry

/**
 * Utility responsible for enforcing a minimum execution interval
 * between successive calls, preventing rapid or accidental
 * re-triggering of operations.
 *
 * Rules:
 *
 * - A call made within [exclusiveExecTime] of the previous
 *   execution is skipped.
 *
 * - A call with the same non-null key as the previous
 *   execution is never skipped.
 *
 * Optionally, a custom time passed to [tryExecute] replaces
 * [exclusiveExecTime] when checking the call that follows it.
 *
 * Thread safety:
 * No internal synchronization is applied.
 */
class ExclusiveExecutor(
    private val exclusiveExecTime: Long = defaultExclusiveTime,
) {
    companion object {
        init {
            // Registration happens once, on first access to the companion.
            StyleRegistry.register(this)
        }

        /**
         * Interval used when none is passed to the constructor.
         */
        private var defaultExclusiveTime: Long = 500

        /**
         * Interval used by [setDefaultExclusiveOnClick].
         */
        var defaultDelay: Long = 100
            private set

        /**
         * Built on first use with the default interval, 500 ms.
         */
        val shared: ExclusiveExecutor by lazy {
            ExclusiveExecutor()
        }
    }

    private var lastRunTime: Long? = null
    private var lastKey: String? = null
    private var executing: Boolean = false
    private var timeOverride: Long? = null

    /**
     * Attempts to execute the provided [block] according to
     * interval rules.
     *
     * Behavior:
     *
     * - If the executor is already executing (re-entrant call),
     *   the block will be executed immediately.
     *
     * - If the previous execution occurred within
     *   [timeOverride] or [exclusiveExecTime], the call is blocked,
     *   unless [key] equals the key of the previous execution.
     *
     * - When [time] is provided, it replaces [exclusiveExecTime]
     *   for the interval that follows this execution.
     *
     * @param key Optional identifier to scope the execution.
     * @param time Optional override for the execution interval.
     * @param block The operation to execute.
     *
     * @return `true` if the block was executed, `false` if skipped.
     */
    /**
     * [tryExecute] with no key and the default interval.
     */
    fun execute(block: () -> Unit): Boolean = tryExecute(block = block)

    fun tryExecute(
        key: String? = null,
        time: Long? = null,
        block: () -> Unit
    ): Boolean {
        // caso esteja invocando a propria instancia do executor dentro do block
        // executa normalmente
        if (executing) {
            // A nested call runs unchecked and leaves lastKey and lastRunTime untouched.
            block()
            return true
        }

        val now: Long = Clock.now()
        val last: Long? = lastRunTime
        // A null key never counts as the same execution, even after a previous null key.
        val isSameExec: Boolean = key?.let { it == lastKey } ?: false
        // An override stored by the previous call applies here; e.g. time = 100 lets a call 150 ms
        // later run despite a 500 ms default.
        val targetTime: Long = timeOverride ?: exclusiveExecTime
        // Skips when now - last is in [0, target): with target 500 and last 1000, now 1499 is
        // skipped and 1500 runs.
        val skiped: Boolean = last != null && (0 until targetTime)
            .contains(now - last)

        if (!isSameExec && skiped)
            return false

        // State is set before the block so a nested call sees executing as true.
        lastKey = key
        lastRunTime = now
        // Stored even when null, clearing an earlier override.
        timeOverride = time
        executing = true
        block()
        executing = false
        return true
    }
}
