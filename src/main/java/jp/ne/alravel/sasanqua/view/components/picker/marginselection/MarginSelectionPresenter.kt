/*
 * Both actions send a modal event before dismissing through the router: Unit for a plain dismissal
 * and the chosen key for a selection. Navigation is skipped when the router is null.
 */
package jp.ne.alravel.sasanqua.view.components.picker.marginselection

import jp.ne.alravel.sasanqua.enums.MarginOrderSortKey
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import simplex.laguna.ui.router.Navigator

class MarginSelectionPresenter(
    private val router: Navigator?,
    private val modalEventMixinDelegate: ModalEventMixinDelegate,
) {
    fun dismiss() {
        modalEventMixinDelegate.sendModalEvent(Unit)
        router?.dismiss()
    }
    fun selectSortKey(marginOrderSortKey: MarginOrderSortKey) {
        modalEventMixinDelegate.sendModalEvent(marginOrderSortKey)
        router?.dismiss()
    }
}
