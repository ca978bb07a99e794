/*
 * Attaches a ModalFragmentMixin to a fragment's listeners and maps keys to result callbacks, using
 * ids from idMixin.
 */
package jp.ne.alravel.sasanqua.view.mixin

import app.fragment.IdHost
import app.fragment.RxFragmentLifecycle
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.router.Router

/**
 * Returns the id for key, which is used as the modal's tag, and stores action under it;
 * attachModalFragmentMixin must have run first.
 */
fun <T> T.registerModalAction(key: String, action: (Any) -> Unit) where T : IdHost, T : ModalFragmentHost =
 idMixin.getIdFor(key).also {
    modalFragmentMixin.actions[it] = action
}

fun <T> T.attachModalFragmentMixin(
    rxLifecycleMixin: RxFragmentLifecycle,
    lgRouter: Router?
) where T : LGFragment, T : ModalFragmentHost {
    modalFragmentMixin = ModalFragmentMixin(this, rxLifecycleMixin, lgRouter)
    listeners.add(modalFragmentMixin)
}
