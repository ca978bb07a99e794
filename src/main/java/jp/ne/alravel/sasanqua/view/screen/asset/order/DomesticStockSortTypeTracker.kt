/*
 * Saves each emitted domestic stock sort type to the presenter's property repository and then
 * reports it through trackingUtil with the application context.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticStockSortType
import jp.ne.alravel.sasanqua.view.utils.domesticStockOrderInquiryEvent

import simplex.laguna.core.rx.RxOptional

internal class DomesticStockSortTypeTracker(private val p: AssetOrderInquiryPresenter) : (RxOptional<out OrderInquiryDomesticStockSortType>) -> Unit {
    override fun invoke(t: RxOptional<out OrderInquiryDomesticStockSortType>) {
        with(p) {
            // Empty emissions are ignored, so the saved sort type stays as it was and no event is
            // sent.
            t.value?.let { v ->
                propertyRepository.orderInquiryDomesticStockSortType.accept(v)
                // The event is built after the value has been stored, from the same value.
                trackingUtil.trackEventWhenReady(TrackingEvent.domesticStockOrderInquiryEvent(applicationContext, v))
            }
        }
    }
}
