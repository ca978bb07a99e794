/*
 * Turns a stream of optional margin summaries into boolean streams that say whether
 * receipt/delivery orders or settlement orders can be placed. Both functions keep only details
 * whose position amount exceeds the amount already ordered, then require at least one matching
 * permission flag. A missing summary or details list yields false.
 */
package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.models.DomesticMarginSummaryResult
import simplex.laguna.core.rx.RxOptional
import io.reactivex.Observable

fun Observable<RxOptional<DomesticMarginSummaryResult>>.isReceiptDeliveryOrderEnabled(): Observable<Boolean> {
    return this.map { summary ->
        summary.value?.details
            ?.filter {
                val orderAmount = it.orderAmount
                val positionAmount = it.positionAmount
                // Both amounts must be present and some quantity must remain unordered; for
                // example, position 300 with 100 ordered leaves 200 and passes, while 300 with 300
                // ordered fails.
                orderAmount != null && positionAmount != null && positionAmount - orderAmount > 0
            }
            ?.filter { it.isReceiptable == true || it.isDeliverable == true } ?: emptyList()
    }.map { results -> results.isNotEmpty() }
}

/**
 * Uses the same remaining-quantity filter as above, checked against the settlement buy and sell
 * flags instead.
 */
fun Observable<RxOptional<DomesticMarginSummaryResult>>.isSettlementOrderEnabled(): Observable<Boolean> {
    return this.map { summary ->
        summary.value?.details
            ?.filter {
                val orderAmount = it.orderAmount
                val positionAmount = it.positionAmount
                orderAmount != null && positionAmount != null && positionAmount - orderAmount > 0
            }
            ?.filter { it.isSettlementBuyable == true || it.isSettlementSellable == true } ?: emptyList()
    }.map { results -> results.isNotEmpty() }
}
