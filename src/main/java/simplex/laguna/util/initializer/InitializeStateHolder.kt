/*
 * Keeps the observable state of an initialization run: the current phase and two counters that
 * together produce a progress ratio. Progress is the completed count plus the count inside the
 * running step, debounced and then divided by totalVolume. Call reset with the run's total before
 * it starts, so the counters and the divisor match.
 */
package simplex.laguna.util.initializer

import io.reactivex.rxkotlin.Observables
import android.text.format.DateUtils
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.Deferred
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.requireValue
import tuple.Logger
import java.util.concurrent.TimeUnit

open class InitializeStateHolder {

    var initJob: Deferred<Unit>? = null

    val stateSubject = BehaviorSubject.createDefault(InitializeState.NOT_INITIALIZE)

    val completedCount = BehaviorSubject.createDefault(0)
    val currentCount = BehaviorSubject.createDefault(0)
    /**
     * combineLatest emits at once because both subjects start at 0. A burst of changes settles to
     * the last sum after 10 ms with no new change.
     */
    private val progress = Observables.combineLatest(completedCount, currentCount)
        .map { it.first + it.second }
        .debounce(10L, TimeUnit.MILLISECONDS)

    var totalVolume: Int = 1
        private set

    /**
     * totalVolume is read when each value is emitted. For example, 3 completed plus 1 in progress
     * over a total of 8 gives 0.5.
     */
    val progressRate = progress.map {
        val progress = it
        val step = totalVolume
        progress.toFloat() / step
    }

    val extraSubject = BehaviorSubject.createDefault(RxOptional<Int>(null))

    fun changeState(newState: InitializeState) {
        val oldState = stateSubject.requireValue()
        stateSubject.onNext(newState)

        if (newState != oldState) {
            Logger.log(tag, "changeState. state:$oldState -> $newState")
        }
    }

    /**
     * After both counters are zeroed, progress emits 0 once the debounce ends. The extra value is
     * cleared to an empty optional.
     */
    fun reset(totalVolume: Int) {
        currentCount.onNext(0)
        completedCount.onNext(0)
        this.totalVolume = totalVolume
        extraSubject.onNext(RxOptional(null))
    }

    /**
     * True while a run is reserved or in progress.
     */
    val isInitializing: Boolean
        get() {
            val state = stateSubject.requireValue()
            return state == InitializeState.INITIALIZE_RESERVED || state == InitializeState.INITIALIZING
        }

    companion object {
        private val tag = AppInitializer::class.java.simpleName

        private const val timeoutMillis = 10 * DateUtils.SECOND_IN_MILLIS
    }
}
