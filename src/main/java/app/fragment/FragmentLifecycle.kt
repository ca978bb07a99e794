/*
 * Defines the lifecycle callbacks a delegate can receive, each defaulting to a no-op so
 * implementers override only what they need. Implementers must provide isDestroyed and a
 * disposable slot. The guarded start and stop helpers skip onStart and onStop once isDestroyed is
 * true.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.disposables.Disposable

/**
 * Redundant lifecycle interface of a [androidx.fragment.app.Fragment]
 */
interface FragmentLifecycle {
    fun onAttach() {}

    fun onCreate3(bundle: Bundle?) {}

    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?,
    ) {}

    fun onViewCreated(
        view: View?,
        bundle: Bundle?,
    ) {}

    fun onStart() {}

    fun onResume() {}

    fun onPause() {}

    fun startIfNotDestroyed() {
        if (isDestroyed) {
            return
        }

        onStart()
    }

    fun onSaveInstanceState(outState: Bundle) {}

    fun onStop() {}

    fun stopIfNotDestroyed() {
        if (isDestroyed) {
            return
        }

        onStop()
    }

    fun onDestroyView() {}

    fun onDestroy() {}

    fun onDetach() {}

    fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {}

    /**
     * Setting the field to null after disposing makes a second call do nothing and leaves room to
     * store a new subscription.
     */
    fun clearDisposable() {
        disposable?.dispose()
        disposable = null
    }

    var disposable: Disposable?

    val isDestroyed: Boolean
}
