/*
 * Runs the callback registered for a modal fragment once that fragment delivers its result.
 * registerModalAction fills actions with id-keyed callbacks. onCreate3 subscribes to the router's
 * callback stream, and the subscription is disposed with onDestroyDisposable.
 */
package jp.ne.alravel.sasanqua.view.mixin

import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import app.fragment.BaseLifecycleDelegate
import app.fragment.RxFragmentLifecycle
import app.fragment.RxStateOwner
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.router.DeferredResultProvider
import simplex.laguna.ui.router.Router

class ModalFragmentMixin(
    fragment: Fragment,
    rxLifecycleMixin: RxFragmentLifecycle,
    private val lgRouter: Router?
) : BaseLifecycleDelegate(fragment), RxStateOwner {
    override var rxLifecycleMixin: RxFragmentLifecycle = rxLifecycleMixin
    /**
     * Keys are the ids returned by registerModalAction; a callback whose tag has no entry here is
     * ignored.
     */
    val actions: MutableMap<String, (Any) -> Unit> = mutableMapOf()

    override fun onCreate3(savedInstanceState: Bundle?) {
        super.onCreate3(savedInstanceState)
        // Once a modal fragment delivers its result, run the action registered under its id.
        lgRouter?.callbacks?.subscribe { pair ->
            val tag = pair.first
            val fragment = pair.second as? DeferredResultProvider
            // A fragment that is not a DeferredResultProvider, or returns no deferred, ends this
            // callback without running an action.
            val deferred = fragment?.awaitResult() ?: return@subscribe
            // The deferred is awaited inside the launched coroutine, so the subscriber returns
            // without blocking until the result arrives.
            launchOnMain {
                actions[tag]?.invoke(deferred.await())
            }
        }?.addTo(onDestroyDisposable)
    }
}
