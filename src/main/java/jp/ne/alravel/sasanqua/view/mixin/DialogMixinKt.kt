/*
 * Attaches a DialogMixin to a fragment's listeners and maps dialog keys to callbacks, using ids
 * from the fragment's idMixin.
 */
package jp.ne.alravel.sasanqua.view.mixin

import app.fragment.IdHost
import app.fragment.RxFragmentLifecycle
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.LGFragment

/**
 * Returns the id for key and stores the action under it, so attachDialogMixin must run first;
 * another registration under the same id replaces the earlier action.
 */
fun <T>T.registerDialogAction(key: String, action: (DialogActionType) -> Unit) where T: IdHost, T: DialogMixinHost =
     idMixin.getIdFor(key).also {
        dialogMixin.dialogActions[it] = action
    }


fun <T>T.attachDialogMixin(rxLifecycleMixin: RxFragmentLifecycle) where T: LGFragment, T: DialogMixinHost {
    dialogMixin = DialogMixin(this, rxLifecycleMixin)
    listeners.add(dialogMixin)
}
