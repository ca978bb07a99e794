/*
 * Lets a fragment expose its RxFragmentLifecycle: every disposable getter reads through
 * rxLifecycle on each access, so it returns whichever bag the lifecycle currently holds, and
 * onDestroyDisposable and lifecycleDisposable are both the destroy bag.
 */
package app.fragment

import io.reactivex.disposables.CompositeDisposable

interface RxStateOwner {

    var rxLifecycleMixin: RxFragmentLifecycle

    // The same lifecycle under the name the mixins read
    var rxLifecycle: RxFragmentLifecycle
        get() = rxLifecycleMixin
        set(value) {
            rxLifecycleMixin = value
        }

    val destroyDisposables: CompositeDisposable
        get() = rxLifecycle.destroyDisposables

    val stopDisposables: CompositeDisposable
        get() = rxLifecycle.stopDisposables

    val pauseDisposables: CompositeDisposable
        get() = rxLifecycle.pauseDisposables

    val onDestroyDisposable: CompositeDisposable
        get() = destroyDisposables

    val lifecycleDisposable: CompositeDisposable
        get() = destroyDisposables

    /**
     * Forwards to the lifecycle's state holder registration.
     */
    fun registerRxStateViewModel(viewModel: Any, key: String? = null) {
        rxLifecycle.registerRxStateViewModel(viewModel, key)
    }
}
