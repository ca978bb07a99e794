/*
 * Completes a modal's result deferred with an event on the main thread, through a weak reference.
 * Nothing happens if the mixin is gone or has no result.
 */
package jp.ne.alravel.sasanqua.view.components

import jp.ne.alravel.sasanqua.utils.WeakReferenceDelegate
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.router.ModalEventMixin

class ModalEventMixinDelegate(modalEventMixin: ModalEventMixin) {
    private val modalEventMixin by WeakReferenceDelegate(modalEventMixin)

    fun sendModalEvent(event: Any) {
        modalEventMixin?.result?.let { deferred ->
            launchOnMain {
                deferred.complete(event)
            }
        }
    }
}
