/*
 * Handles each emitted domestic investment sort type by saving it in the presenter's property
 * repository and then sending a tracking event for it. Empty emissions are dropped.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticInvestmentSortType
import jp.ne.alravel.sasanqua.view.utils.domesticInvestmentOrderInquiryEvent

import simplex.laguna.core.rx.RxOptional

internal class DomesticInvestmentSortTypeTracker(private val p: AssetOrderInquiryPresenter) : (RxOptional<out OrderInquiryDomesticInvestmentSortType>) -> Unit {
    override fun invoke(t: RxOptional<out OrderInquiryDomesticInvestmentSortType>) {
        with(p) {
            // For an empty RxOptional, nothing is stored and no event is sent.
            t.value?.let { v ->
                propertyRepository.orderInquiryDomesticInvestmentSortType.accept(v)
                // This call comes after the accept call, so the chosen sort type is stored before
                // the event is built.
                trackingUtil.trackEventWhenReady(TrackingEvent.domesticInvestmentOrderInquiryEvent(applicationContext, v))
            }
        }
    }
}
