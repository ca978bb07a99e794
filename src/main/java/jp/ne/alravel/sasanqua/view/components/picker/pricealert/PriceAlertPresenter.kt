/*
 * Turns picker taps into a modal event followed by a router dismissal. dismiss sends Unit, and
 * selectSortType sends the chosen type. Both send their event before dismissing, and when the
 * router is null only the event is sent.
 */
package jp.ne.alravel.sasanqua.view.components.picker.pricealert

import jp.ne.alravel.sasanqua.enums.PriceAlertSortType
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import simplex.laguna.ui.router.Navigator

class PriceAlertPresenter(
    private val router: Navigator?,
    private val modalEventMixinDelegate: ModalEventMixinDelegate
) {
    fun dismiss() {
        modalEventMixinDelegate.sendModalEvent(Unit)
        router?.dismiss()
    }

    fun selectSortType(sortType: PriceAlertSortType) {
        modalEventMixinDelegate.sendModalEvent(sortType)
        router?.dismiss()
    }
}
