package simplex.laguna.ui.utils

import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import simplex.laguna.core.coroutine.launchWithSupervisorScope

/**
 * A lightweight timer that performs periodic execution of a callback with an
 * adaptive (accelerating) delay strategy.
 *
 * The execution begins after an initial delay and then repeatedly performs
 * the callback, gradually decreasing the delay between each subsequent
 * execution until a minimum threshold is reached.
 *
 * Contract:
 * - The callback is executed **at least once**
 *   when the timer is started, unless it is explicitly stopped
 *   before the initial delay elapses.
 * - The accelerated delay never goes below
 *   the defined minimum delay.
 * - The timer operates on a single coroutine launched
 *   in the provided context.
 */
class AcceleratedTimer {

    /**
     * Initial delay before the first execution.
     * Default: 500ms
     */
    var initialDelay = 500L

    /**
     * Base delay applied after the first execution.
     * Default: 150ms
     */
    var repeatDelay = 150L

    /**
     * Minimum allowed delay between executions.
     * Default: 20ms
     */
    var minDelay = 20L

    /**
     * Multiplier used to gradually reduce the current delay
     * on each subsequent execution.
     *
     * Lower values produce faster acceleration.
     * Default: 0.92f (moderate acceleration)
     */
    var accelerationFactor: Float = 0.92f

    private var running = false
    private var timerJob: Job? = null

    /**
     * Starts the timer and begins executing the provided block.
     *
     * If the timer is already running, it will be stopped
     * and restarted with the new callback.
     *
     * The callback will be executed immediately after [initialDelay],
     * then repeatedly with an adaptive decreasing delay
     * (starting from [repeatDelay]) until [stop] is explicitly called
     * or the calling coroutine context is cancelled.
     *
     * This function executes the provided block
     * at least once unless the timer is stopped before the initial delay
     * elapses.
     *
     * @param coroutineContext the coroutine dispatcher/context to run on.
     * Defaults to the main thread.
     * @param block the callback executed on each tick.
     */
    fun start(
        coroutineContext: CoroutineContext = Dispatchers.Main,
        block: () -> Unit,
    ) {
        // Cancels any earlier loop first, so one instance never drives two loops at once.
        stop()
        running = true
        timerJob = launchWithSupervisorScope(coroutineContext, ignoreError = true) {
            var isFirstLoop = true
            var currentDelay = initialDelay
            // Returns early if stop() ran after launch but before the coroutine was dispatched.
            if (!running) return@launchWithSupervisorScope
            delay(currentDelay)
            while (true) {
                // With defaults the gaps are 500 ms before the first tick, then 150, 138, 126, 115
                // and so on, down to 20 ms.
                currentDelay = when {
                    isFirstLoop -> {
                        isFirstLoop = false
                        repeatDelay
                    }
                    else -> {
                        // Read on every tick, so changing accelerationFactor while running takes
                        // effect on the next gap.
                        val factor: Float = accelerationFactor
                        // Fractions are dropped, e.g. 126 * 0.92 = 115.92 gives 115.
                        val accelerated: Long = (currentDelay * factor).toLong()
                        // Once at minDelay it stays there: 20 * 0.92 = 18 is raised back to 20.
                        val next: Long = max(accelerated, minDelay)
                        next
                    }
                }
                block()
                // Checked after the block, so a block that calls stop() ends the loop without
                // another delay.
                if (!running) return@launchWithSupervisorScope
                delay(currentDelay)
            }
        }
    }

    /**
     * Stops the timer execution immediately.
     *
     * After calling this method, the timer will no longer execute
     * its callback until [start] is called again.
     *
     * This method is safe to call multiple times.
     */
    fun stop() {
        timerJob?.cancel()
        running = false
    }
}
