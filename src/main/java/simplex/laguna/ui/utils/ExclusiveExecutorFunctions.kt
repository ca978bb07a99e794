@file:JvmName("ExclusiveExecutorKt")

package simplex.laguna.ui.utils

import android.view.View
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

/**
 * Extension that applies [ExclusiveExecutor] protection to
 * standard click listeners.
 *
 * Prevents rapid repeated execution of the click handler,
 * ensuring it respects the configured execution interval.
 *
 * @param executor The executor instance managing cooldown behavior.
 * @param key Optional key to apply key-based execution isolation.
 * @param time Optional override of the execution interval.
 * @param block Callback executed if interval validation passes.
 */
inline fun View.exclusiveOnClick(
    executor: ExclusiveExecutor = ExclusiveExecutor.shared,
    key: String? = null,
    time: Long? = null,
    crossinline block: (View) -> Unit
) = this.setOnClickListener {
    // With the shared default executor, all such views share one cooldown, so a click on one
    // blocks clicks on others within the interval.
    executor.tryExecute(key, time) {
        // `it` is the clicked View from the listener, since tryExecute's block takes no argument.
        block.invoke(it)
    }
}

/**
 * Convenience extension that applies default execution interval.
 */
inline fun View.setDefaultExclusiveOnClick(
    executor: ExclusiveExecutor = ExclusiveExecutor.shared,
    key: String? = null,
    noinline block: (View) -> Unit
) = this.exclusiveOnClick(
    executor,
    key,
    ExclusiveExecutor.defaultDelay,
    block
)

/**
 * Extension that applies [ExclusiveExecutor] protection to
 * reactive streams.
 *
 * The downstream consumer is only invoked if the executor
 * interval validation allows the emission.
 *
 * If the interval has not elapsed, emissions are dropped.
 *
 * @param executor Controls cooldown validation.
 * @param key Optional key-based isolation.
 * @param time Optional override interval.
 * @param block Downstream consumer invoked when allowed.
 *
 * @return Disposable representing the subscription.
 */
inline fun <T> Observable<T>.subscribeExclusively(
    executor: ExclusiveExecutor = ExclusiveExecutor.shared,
    key: String? = null,
    time: Long? = null,
    crossinline block: (T) -> Unit
): Disposable = this.subscribe {
    // With the shared default executor, streams and click handlers share one cooldown, and `it` is
    // the emitted item.
    executor.tryExecute(key, time) {
        block.invoke(it)
    }
}

/**
 * Click listener guarded by the shared [ExclusiveExecutor]: a click within its interval after the
 * previous guarded execution is dropped.
 */
fun View.setExclusiveOnClick(key: String? = null, onClick: (View) -> Unit) = this.exclusiveOnClick(key = key, block = onClick)

// The screens name the guarded click listener in several ways; each forwards to setExclusiveOnClick.
fun View.onExclusiveClick(onClick: (View) -> Unit) = setExclusiveOnClick(onClick = onClick)
fun View.onExclusiveButtonClick(onClick: (View) -> Unit) = setExclusiveOnClick(onClick = onClick)
fun View.onClick(onClick: (View) -> Unit) = setExclusiveOnClick(onClick = onClick)
fun View.exclusiveClick(onClick: (View) -> Unit) = setExclusiveOnClick(onClick = onClick)
fun View.orderClick(onClick: (View) -> Unit) = setExclusiveOnClick(onClick = onClick)
fun View.setOnThrottlingClickListenerRx(onClick: (View) -> Unit) = setExclusiveOnClick(onClick = onClick)
fun View.exclusiveClickExecutor(onClick: (View) -> Unit) = setExclusiveOnClick(onClick = onClick)
fun View.setClickAction(onClick: (View) -> Unit) = setExclusiveOnClick(onClick = onClick)
fun View.setOnExclusiveClickListener(onClick: (View) -> Unit) = setExclusiveOnClick(onClick = onClick)
fun View.exclusiveClickListener(onClick: (View) -> Unit) = setExclusiveOnClick(onClick = onClick)
fun View.setExclusiveOnClickWithDefaults(onClick: (View) -> Unit) = setExclusiveOnClick(onClick = onClick)
fun View.attachObservableOfClicksExclusively(onClick: (View) -> Unit) = setExclusiveOnClick(onClick = onClick)
fun View.setClickHandler(onClick: (View) -> Unit) = setExclusiveOnClick(onClick = onClick)
fun View.setOnClickExclusive(onClick: (View) -> Unit) = setExclusiveOnClick(onClick = onClick)
