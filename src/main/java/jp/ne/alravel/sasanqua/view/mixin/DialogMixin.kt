/*
 * Lets a fragment react to dialog answers by dialog id. From onCreate3 it watches the dialogs
 * published by DialogManager. For responder dialogs with a pending answer, it waits on the main
 * thread and passes the result to the action stored under that id. The subscription ends with
 * onDestroyDisposable.
 */
package jp.ne.alravel.sasanqua.view.mixin

import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import app.fragment.BaseLifecycleDelegate
import app.fragment.RxFragmentLifecycle
import app.fragment.RxStateOwner
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.DialogResponder
import simplex.laguna.ui.manager.DialogManager

class DialogMixin(
        fragment: Fragment,
        override var rxLifecycleMixin: RxFragmentLifecycle
) : BaseLifecycleDelegate(fragment), RxStateOwner {

    /**
     * Keyed by dialog id. Registering the same id again replaces the earlier action.
     */
    val dialogActions = mutableMapOf<String, (action: DialogActionType) -> Unit>()

    override fun onCreate3(savedInstanceState: Bundle?) {
        super.onCreate3(savedInstanceState)

        DialogManager.dialogSubject
                .subscribe { (id, dialog) ->
                    if (dialog !is DialogResponder) return@subscribe
                    dialog.responseDeferred?.let { deferred ->
                        launchOnMain {
                            // 登録済みのアクションがある場合のみ結果を待つ
                            dialogActions[id]?.invoke(deferred.await())
                        }
                    }
                }
                .addTo(onDestroyDisposable)
    }
}
