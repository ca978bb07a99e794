package simplex.laguna.ui.router

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CompletableDeferred
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.extensions.popModalFromFragment

/**
 * Interface for components that work with ModalEventMixin to handle modal events.
 * Provides default implementations for handling and sending modal events.
 */
interface ModalEventMixinAware : DeferredResultProvider {

    fun getRouterMixin(): ModalEventMixin
    fun attachMixin(mixin: ModalEventMixin)

    fun deferredResult(): CompletableDeferred<Any?> {
        return getRouterMixin().result
    }

    override fun awaitResult(): CompletableDeferred<Any?>

    fun handleModalEvent(event: Any) {
        // The modal is popped only while the fragment is still referenced; the event is delivered
        // either way, after the pop.
        val fragment = (getRouterMixin().fragmentRef.get() as? Fragment)
        if (fragment != null) {
            fragment.popModalFromFragment()
        }
        deliverEvent(event)
    }

    fun deliverEvent(event: Any)

    fun sendModalEvent(event: Any) {
        awaitResult()?.let { deferredResult ->
            launchOnMain { deferredResult.complete(event) }
        }
    }
}
