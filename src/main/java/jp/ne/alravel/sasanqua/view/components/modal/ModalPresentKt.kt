/*
 * Shows a fragment as an over-full-screen modal through the Router, adding the callback ID to its
 * parameters under a fixed key.
 */
package jp.ne.alravel.sasanqua.view.components.modal

import androidx.fragment.app.Fragment
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Router

/**
 * モーダル表示
 *
 * @param fragment 表示するFragment
 * @param callbackId パラメータに追加するCallbackID
 * @param param パラメータ
 * @param onComplete Routerに渡すコールバック
 */
fun Router.showModalWithCallback(
    fragment: Fragment,
    callbackId: String,
    param: Map<String, Any?> = emptyMap(),
    onComplete: ((Fragment) -> Unit)? = null
) {
    // Copied so the caller's map stays unchanged; any caller entry under the same key is
    // overwritten.
    val mutableParam = param.toMutableMap()
    mutableParam["modalEventAware:callbackId"] = callbackId
    showFragmentModal(
        fragment,
        param = mutableParam,
        modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN,
        completion = onComplete
    )
}
