/*
 * Turns picker actions into modal events and dismissals: close sends Unit and select sends the
 * chosen sort type, each before asking the router to dismiss. With a null router the event is
 * still sent but nothing is dismissed.
 */
package jp.ne.alravel.sasanqua.view.components.picker.marginorderinquiry

import jp.ne.alravel.sasanqua.enums.OrderInquiryMarginStockSortType
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import simplex.laguna.ui.router.Navigator

class MarginOrderInquiryPresenter(
    private val router: Navigator?,
    private val modalEventMixinDelegate: ModalEventMixinDelegate
) {
    fun close() {
        modalEventMixinDelegate.sendModalEvent(Unit)
        router?.dismiss()
    }
    fun select(sortType: OrderInquiryMarginStockSortType) {
        modalEventMixinDelegate.sendModalEvent(sortType)
        router?.dismiss()
    }
}
