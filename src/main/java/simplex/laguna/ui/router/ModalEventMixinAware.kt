package simplex.laguna.ui.router

import kotlinx.coroutines.CompletableDeferred
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.extensions.popModalFromFragment

/**
 * Interface for components that work with ModalEventMixin to handle modal events.
 * Provides default implementations for handling and sending modal events.
 */
interface ModalEventMixinAware : DeferredResultProvider {

    var modalEventMixin: ModalEventMixin

    val routerMixin: ModalEventMixin
        get() = modalEventMixin

    fun attachMixin(mixin: ModalEventMixin) {
        modalEventMixin = mixin
    }

    fun deferredResult(): CompletableDeferred<Any> {
        return routerMixin.result
    }

    override fun awaitResult(): CompletableDeferred<Any> = deferredResult()

    fun handleModalEvent(event: Any) {
        // The modal is popped only while the fragment is still referenced; the event is delivered
        // either way, after the pop.
        val fragment = routerMixin.fragmentRef.get()
        if (fragment != null) {
            fragment.popModalFromFragment()
        }
        deliverEvent(event)
    }

    // Completes the result the opener awaits
    fun deliverEvent(event: Any) {
        sendModalEvent(event)
    }

    fun sendModalEvent(event: Any) {
        awaitResult()?.let { deferredResult ->
            launchOnMain { deferredResult.complete(event) }
        }
    }
}
