/*
 * Ends the picker in both cases by sending a modal event and then dismissing through the router.
 * close sends Unit, and selectSortType sends the chosen sort type.
 */
package jp.ne.alravel.sasanqua.view.components.picker.domesticinvestmentorderinquiry

import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticInvestmentSortType
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import simplex.laguna.ui.router.Navigator

internal class DomesticInvestmentOrderInquiryPickerPresenter(private val router: Navigator?, private val modalEventMixinDelegate: ModalEventMixinDelegate) {
    fun close() {
        modalEventMixinDelegate.sendModalEvent(Unit)
        // With a null router the event is still sent, but nothing is dismissed.
        router?.dismiss()
    }

    fun selectSortType(sortType: OrderInquiryDomesticInvestmentSortType){
        modalEventMixinDelegate.sendModalEvent(sortType)
        router?.dismiss()
    }
}
