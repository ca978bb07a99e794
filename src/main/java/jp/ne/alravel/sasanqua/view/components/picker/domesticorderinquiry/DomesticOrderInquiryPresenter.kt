/*
 * Turns picker actions into a modal event followed by dismissal. Closing sends Unit and picking
 * sends the chosen sort type, so receivers tell them apart by payload type. In both methods the
 * event goes out before dismissing.
 */
package jp.ne.alravel.sasanqua.view.components.picker.domesticorderinquiry

import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticStockSortType
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import simplex.laguna.ui.router.Navigator

class DomesticOrderInquiryPresenter(
    private val router: Navigator?,
    private val modalEventMixinDelegate: ModalEventMixinDelegate
) {
    fun onClose() {
        modalEventMixinDelegate.sendModalEvent(Unit)
        router?.dismiss()
    }

    fun onSortSelected(sortType: OrderInquiryDomesticStockSortType) {
        modalEventMixinDelegate.sendModalEvent(sortType)
        router?.dismiss()
    }
}
