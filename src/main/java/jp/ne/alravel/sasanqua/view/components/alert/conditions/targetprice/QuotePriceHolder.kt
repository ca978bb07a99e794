/*
 * Holds a target price in a BehaviorSubject seeded with the given value, so subscribers get the
 * latest price at once, next to the fixed list of quote prices.
 */
package jp.ne.alravel.sasanqua.view.components.alert.conditions.targetprice

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.models.QuotePrice

class QuotePriceHolder(price: Double, quotePrices: List<QuotePrice>) {
    val priceSubject: BehaviorSubject<Double>
    val quotePrices: List<QuotePrice>

    init {
        priceSubject = BehaviorSubject.createDefault(price)
        this.quotePrices = quotePrices
    }
}
