package app.fragment

import io.reactivex.disposables.CompositeDisposable

interface RxStateOwner {

    var rxLifecycle: RxFragmentLifecycle

    /**
     * These read through rxLifecycle on every access, so they follow the composites the lifecycle
     * replaces.
     */
    val destroyDisposables: CompositeDisposable
        get() = rxLifecycle.destroyDisposables

    val stopDisposables: CompositeDisposable
        get() = rxLifecycle.stopDisposables

    val pauseDisposables: CompositeDisposable
        get() = rxLifecycle.pauseDisposables

    fun registerRxStateViewModel(viewModel: Any, key: String? = null) {
        rxLifecycle.registerRxStateViewModel(viewModel, key)
    }
}
