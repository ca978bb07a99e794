/*
 * Turns the picker's two outcomes into a modal event followed by dismissal. Cancelling emits Unit
 * and picking emits the chosen sort type, so receivers can tell them apart by type.
 */
package jp.ne.alravel.sasanqua.view.components.picker.foreignstockorderinquiry

import jp.ne.alravel.sasanqua.enums.OrderInquiryForeignStockSortType
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import simplex.laguna.ui.router.Navigator

class OrderInquiryPresenter(
    private val router: Navigator?,
    private val modalEventMixinDelegate: ModalEventMixinDelegate
) {

    fun close() {
        modalEventMixinDelegate.sendModalEvent(Unit)
        router?.dismiss()
    }

    fun selectSortType(sortType: OrderInquiryForeignStockSortType) {
        modalEventMixinDelegate.sendModalEvent(sortType)
        router?.dismiss()
    }
}
