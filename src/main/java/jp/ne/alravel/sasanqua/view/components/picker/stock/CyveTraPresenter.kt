/*
 * Turns picker taps into a modal event and then closes the modal. A chosen sort type is sent as
 * the result and confirm sends Unit; either way, a router that was found dismisses afterwards.
 */
package jp.ne.alravel.sasanqua.view.components.picker.stock

import jp.ne.alravel.sasanqua.enums.AssetSortType
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import simplex.laguna.ui.router.Navigator

class CyveTraPresenter(
    private val router: Navigator?,
    private val modalEventMixinDelegate: ModalEventMixinDelegate
) {

    fun selectSortType(assetSortType: AssetSortType) {
        modalEventMixinDelegate.sendModalEvent(assetSortType)
        router?.dismiss()
    }

    fun confirm() {
        modalEventMixinDelegate.sendModalEvent(Unit)
        router?.dismiss()
    }
}
