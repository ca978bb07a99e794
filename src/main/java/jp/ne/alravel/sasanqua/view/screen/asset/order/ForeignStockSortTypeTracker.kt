/*
 * Saves each emitted foreign stock sort type to the presenter's property repository and then sends
 * a matching tracking event.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.OrderInquiryForeignStockSortType
import jp.ne.alravel.sasanqua.view.utils.foreignStockOrderInquiryEvent

import simplex.laguna.core.rx.RxOptional

internal class ForeignStockSortTypeTracker(private val p: AssetOrderInquiryPresenter) : (RxOptional<out OrderInquiryForeignStockSortType>) -> Unit {
    override fun invoke(t: RxOptional<out OrderInquiryForeignStockSortType>) {
        with(p) {
            // Nothing is stored or tracked when the RxOptional is empty.
            t.value?.let { v ->
                propertyRepository.orderInquiryForeignStockSortType.accept(v)
                // Tracking follows the store step, so both use the same value.
                trackingUtil.trackEventWhenReady(TrackingEvent.foreignStockOrderInquiryEvent(applicationContext, v))
            }
        }
    }
}
