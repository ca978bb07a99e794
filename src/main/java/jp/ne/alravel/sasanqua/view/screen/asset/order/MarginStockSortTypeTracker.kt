/*
 * Saves each emitted margin stock sort type to the presenter's property repository and then
 * records a tracking event for it.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.OrderInquiryMarginStockSortType
import jp.ne.alravel.sasanqua.view.utils.marginStockOrderInquiryEvent

import simplex.laguna.core.rx.RxOptional

internal class MarginStockSortTypeTracker(private val p: AssetOrderInquiryPresenter) : (RxOptional<out OrderInquiryMarginStockSortType>) -> Unit {
    override fun invoke(t: RxOptional<out OrderInquiryMarginStockSortType>) {
        with(p) {
            // An empty RxOptional leaves the stored sort type as it is and sends no event.
            t.value?.let { v ->
                propertyRepository.orderInquiryMarginStockSortType.accept(v)
                // Runs only after the value has been accepted into the repository.
                trackingUtil.trackEventWhenReady(TrackingEvent.marginStockOrderInquiryEvent(applicationContext, v))
            }
        }
    }
}
