/*
 * Ties a subscription factory to a Lifecycle. ON_RESUME builds the subscription into a
 * SerialDisposable, ON_PAUSE disposes it and ON_DESTROY disposes everything. After its first
 * value, each dependency stream rebuilds the subscription while resumed, and the previous one is
 * disposed on replacement.
 */
package simplex.laguna.ui.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.SerialDisposable
import simplex.laguna.core.rx.RxOptional

/**
 * The default comparer reports every pair as unequal.
 */
fun <T : Any> Observable<RxOptional<T>>.asDependency(
    equalsFunction: (T, T) -> Boolean = { _, _ ->
        false
    }
): SubscriptionDependency<T> =
    SubscriptionDependency(this, equalsFunction)

fun Lifecycle.useEffect(subscription: () -> Disposable?, dependencies: List<SubscriptionDependency<*>>) {
    val currentDisposable = SerialDisposable()
    val composite = CompositeDisposable()

    addObserver(LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                resumeSubscription(currentDisposable, subscription)
            }

            Lifecycle.Event.ON_PAUSE -> {
                // Only the inner disposable is disposed, so the SerialDisposable still accepts a
                // new one on the next resume.
                currentDisposable.get()?.dispose()
            }

            Lifecycle.Event.ON_DESTROY -> {
                composite.dispose()
                currentDisposable.dispose()
            }

            else -> {}
        }
    }).run {
        dependencies.forEach {
                it
                    .distinctDependency
                    .skip(1)    // Avoid first initialization
                    .subscribe {
                        // Changes that arrive while not resumed are dropped, since the next
                        // ON_RESUME builds a fresh subscription anyway.
                        if (currentState == Lifecycle.State.RESUMED) {
                            resumeSubscription(currentDisposable, subscription)
                        }
                    }.addTo(composite)
        }
    }
}

private fun resumeSubscription(currentDisposable: SerialDisposable, subscription: () -> Disposable?) {
    // set disposes the previously held disposable; a null result leaves nothing held.
    currentDisposable.set(subscription())
}
