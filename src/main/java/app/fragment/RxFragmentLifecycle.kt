/*
 * Ties three disposable bags and saved Rx state to fragment callbacks: the pause bag is emptied at
 * onDetach, the stop bag at onDestroyView and the destroy bag at onDestroy. Saved state goes into
 * the outgoing bundle under "rxState" and is handed back to the state holder in onViewCreated.
 */
package app.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import simplex.laguna.core.rx.RxStateSaver
import simplex.laguna.core.rx.createBooleanSubject

class RxFragmentLifecycle(fragment: Fragment) : BaseLifecycleDelegate(fragment) {

    private var _destroyDisposables = CompositeDisposable()
    val destroyDisposables: CompositeDisposable get() = _destroyDisposables // disposed only in onDestroy
    /**
     * Read these getters each time rather than keeping a bag, because onDetach and onDestroyView
     * swap in new ones.
     */
    private var _stopDisposables = CompositeDisposable()
    val stopDisposables: CompositeDisposable get() = _stopDisposables
    private var _pauseDisposables = CompositeDisposable()
    val pauseDisposables: CompositeDisposable get() = _pauseDisposables

    private val visibleSubject = createBooleanSubject(false)

    val rxStateHolder = RxStateSaver()

    override fun onAttach() {
        super.onAttach()
        visibleSubject.onNext(true)
    }

    override fun onDetach() {
        super.onDetach()
        pauseDisposables.dispose()
        // A disposed CompositeDisposable disposes anything added later at once, so a fresh bag is
        // needed for subscriptions made after the fragment attaches again.
        _pauseDisposables = CompositeDisposable()
        visibleSubject.onNext(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        rxStateHolder.saveState()?.let {
            outState.putBundle("rxState", it)
        }
    }

    override fun onViewCreated(view: View?, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        rxStateHolder.restoreState(bundle?.getBundle("rxState"))
    }

    fun registerRxStateViewModel(viewModel: Any, key: String? = null) {
        rxStateHolder.register(viewModel, key)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _stopDisposables.dispose()
        _stopDisposables = CompositeDisposable()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Not replaced, so anything added after onDestroy is disposed immediately.
        _destroyDisposables.dispose()
    }
}
