/*
 * Holds the prices of one quick-order row as subjects for the order book, fed by two parallel
 * setters. setPrimary writes the stop-price side and setSecondary the limit-price side. Both also
 * overwrite the shared currentPrice and priceEqual, so whichever runs last decides them. Each
 * setter then rolls its side's FixedFractionUpdateModel forward, keeping the new value, its
 * previous one and a change count. setPrices writes only the two price subjects.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.enums.QuickQuoteDetailType
import jp.ne.alravel.sasanqua.models.OrderBookTradeType
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createOptionalSubjectOf
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional

class QuickOrderViewModel constructor(val tradeType: OrderBookTradeType) {

    val currentPrice: BehaviorSubject<RxOptional<FixedFractionDecimal>> =
        createOptionalSubject()

    val priceEqual: BehaviorSubject<Boolean> = createBooleanSubject()

    val stopPrice: BehaviorSubject<RxOptional<FixedFractionDecimal>> =
        createOptionalSubject()

    val limitPrice: BehaviorSubject<RxOptional<FixedFractionDecimal>> =
        createOptionalSubject()

    // current type for primary order
    val quickQuoteType: BehaviorSubject<RxOptional<QuickQuoteDetailType>> =
        createOptionalSubject()

    // current type for secondary order
    val secondaryQuickQuoteType: BehaviorSubject<RxOptional<QuickQuoteDetailType>> =
        createOptionalSubject()

    // update model for stop price
    val primaryHistory: BehaviorSubject<RxOptional<FixedFractionUpdateModel>> =
        createOptionalSubjectOf(FixedFractionUpdateModel())

    // update model for limit price
    val secondaryHistory: BehaviorSubject<RxOptional<FixedFractionUpdateModel>> =
        createOptionalSubjectOf(FixedFractionUpdateModel())

    // The row's volumes and its current-price flag under the names the order book reads: the
    // asked volume is held as the stop price and the bid volume as the limit price
    val askedValue get() = stopPrice
    val bidValue get() = limitPrice
    val isBestQuotePrice get() = priceEqual

    fun setPrimary(
        targetValue: BigDecimal?,
        currentValue: BigDecimal?,
        previous: FixedFractionDecimal?,
        stopValue: BigDecimal?,
        type: QuickQuoteDetailType? = null
    ) {
        // Each decimal keeps its own scale as its fraction digits, so 1234.50 is stored with two
        // digits and 1234.5 with one.
        val stopPriceValue = stopValue?.let {
            FixedFractionDecimal(
                it,
                it.scale()
            )
        }
        val currentPriceValue =
            targetValue?.let { FixedFractionDecimal(it, it.scale()) }
        priceEqual.onNext(isSamePrice(currentValue, targetValue))
        currentPrice.onNextOptional(currentPriceValue)
        stopPrice.onNextOptional(stopPriceValue)
        quickQuoteType.onNextOptional(type)
        // If the history subject has been emptied, this returns after the prices are published, so
        // the row updates but no history entry is added.
        val history = primaryHistory.currentOptionalValue() ?: return
        // A given previous value becomes the history's previous; without one, the old current
        // moves there. For example, current 100 with new stop 101 and previous null gives current
        // 101, previous 100 and the count raised by one.
        val newHistory = previous?.let {
            history.withCurrentAndPrevious(stopPriceValue, it)
        } ?: history.withCurrent(stopPriceValue)
        primaryHistory.onNextOptional(newHistory)
    }

    /**
     * Mirrors setPrimary for the limit side, writing limitPrice, secondaryQuickQuoteType and
     * secondaryHistory.
     */
    fun setSecondary(
        targetValue: BigDecimal?,
        currentValue: BigDecimal?,
        previous: FixedFractionDecimal?,
        limitValue: BigDecimal?,
        type: QuickQuoteDetailType? = null
    ) {
        val limitPriceValue = limitValue?.let {
            FixedFractionDecimal(
                it,
                it.scale()
            )
        }
        val currentPriceValue =
            targetValue?.let { FixedFractionDecimal(it, it.scale()) }
        priceEqual.onNext(isSamePrice(currentValue, targetValue))
        this.currentPrice.onNextOptional(currentPriceValue)
        this.limitPrice.onNextOptional(limitPriceValue)
        secondaryQuickQuoteType.onNextOptional(type)
        val history = secondaryHistory.currentOptionalValue() ?: return
        val newHistory = previous?.let {
            history.withCurrentAndPrevious(limitPriceValue, it)
        } ?: history.withCurrent(limitPriceValue)
        secondaryHistory.onNextOptional(newHistory)
    }

    /**
     * Updates only the two price subjects; priceEqual, currentPrice, both quote types and both
     * histories keep their values.
     */
    fun setPrices(stopPrice: BigDecimal?, limitPrice: BigDecimal?) {
        this.stopPrice.onNextOptional(stopPrice?.let {
            FixedFractionDecimal(
                it,
                it.scale()
            )
        })
        this.limitPrice.onNextOptional(limitPrice?.let {
            FixedFractionDecimal(
                it,
                it.scale()
            )
        })
    }

    /**
     * Returns false when either price is missing. Otherwise == uses BigDecimal.equals, which also
     * checks scale, so 100.0 and 100.00 do not count as the same price here.
     */
    private fun isSamePrice(currentPrice: BigDecimal?, targetPrice: BigDecimal?): Boolean {
        return if (currentPrice != null && targetPrice != null) {
            currentPrice == targetPrice
        } else {
            false
        }
    }
}
