/*
 * Defines one unit of initialization work that reports its progress to the shared state holder in
 * the context. updateProgress sets the count inside the current step. completeStep adds stepVolume
 * to the completed total and sets the in-step count back to 0.
 */
package simplex.laguna.util.initializer

import kotlinx.coroutines.CoroutineScope
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.requireValue
import kotlin.math.min

interface Initializer {

    /**
     * Represents a process earmarked for completion.
     */
    val stepVolume: Int get() = 1

    /**
     * This is the body of the code you wish to run.
     */
    suspend fun CoroutineScope.run(context: InitializeContext)

    val extraValue: Int? get() = null

    fun updateProgress(step: Int, context: InitializeContext) {
        // The value is published only when both step and stepVolume are zero or more. A larger
        // step is published as given and is not capped.
        val processed = min(stepVolume, step)
        if (processed >= 0) {
            context.state.currentCount.onNext(step)
            context.state.extraSubject.onNext(RxOptional(extraValue))
        }
    }

    fun completeStep(context: InitializeContext) {
        val increment = stepVolume
        updateProgress(increment, context)
        // The current count is zeroed before the completed total grows, so the sum dips briefly.
        // The progress debounce hides that dip.
        context.state.currentCount.onNext(0)
        context.state.completedCount.onNext(context.state.completedCount.requireValue() + increment)
    }

    fun restart(context: InitializeContext) {
        updateProgress(0, context)
    }

    val isSkippable: Boolean get() = false
}
