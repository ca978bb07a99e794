/*
 * Holds the editable state of a target-price alert (range, target type, absolute price and
 * percentage ratio) in subjects, and converts between price and percent against the current price.
 * The absolute price lives in priceStore and the ratio in ratioStore, and targetPriceTypeSubject
 * chooses which of them resolveTargetPrice reads. The conversions return null when no current
 * price is known.
 */
package jp.ne.alravel.sasanqua.view.components.alert.conditions.targetprice

import androidx.fragment.app.Fragment
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import java.math.RoundingMode
import jp.ne.alravel.sasanqua.enums.PriceAlertRange
import jp.ne.alravel.sasanqua.enums.PriceAlertTargetPriceType
import jp.ne.alravel.sasanqua.models.QuotePrice
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.currentOptionalValue

class TargetPriceAlertCondition(
    price: Double,
    range: PriceAlertRange,
    type: PriceAlertTargetPriceType,
    currentPrice: BigDecimal?,
    quotePrices: List<QuotePrice>,
    parentFragment: Fragment
) {
    var currentPrice: BigDecimal? = currentPrice
        private set
    var parentFragment: Fragment = parentFragment
        private set
    // A range of OUT is held as HIGH.
    var rangeSubject: BehaviorSubject<PriceAlertRange>
        private set
    var targetPriceTypeSubject: BehaviorSubject<PriceAlertTargetPriceType>
        private set
    val priceStore = QuotePriceHolder(price, quotePrices)
    /**
     * The ratio starts at 0.0 (no change from the current price) when a current price exists, and
     * is empty otherwise because no percentage can be derived.
     */
    private val initialRatio: Double? = if (currentPrice != null) 0.0 else null
    val ratioStore = RatioHolder(initialRatio)

    init {
        rangeSubject = BehaviorSubject.createDefault(if (range == PriceAlertRange.OUT) PriceAlertRange.HIGH else range)
        targetPriceTypeSubject = BehaviorSubject.createDefault(type)
    }

    /**
     * The difference is divided at 5 decimals and then truncated toward zero to 1 decimal: with
     * current 200 and price 210, (210-200)/200 = 0.05000, times 100 is 5.0, and price 190 gives
     * -5.0. Prices below 1 return null, and a current price of zero makes divide throw
     * ArithmeticException.
     */
    fun percentChangeFor(price: Double): Double? {
        var currentPrice = this.currentPrice ?: return null
        if( price < 1 ) return null
        return BigDecimal(price).subtract(currentPrice).divide(currentPrice, 5, RoundingMode.DOWN)
                .multiply(BigDecimal("100"))
                .setScale(1, RoundingMode.DOWN)
                .toDouble()
    }

    /**
     * Inverse of percentChangeFor, current + current * ratio / 100, truncated toward zero to 1
     * decimal: with current 200, ratio 5.0 gives 210.0 and ratio -2.5 gives 195.0. Dividing by 100
     * always terminates, so the unscaled divide does not throw.
     */
    fun priceForRatio(ratioOptional: Double?): Double? {
        var currentPrice = this.currentPrice ?: return null
        if (ratioOptional == null) return null
        return currentPrice.add(currentPrice.multiply(BigDecimal(ratioOptional).divide(BigDecimal("100"))))
            .setScale(1, RoundingMode.DOWN)
            .toDouble()
    }

    /**
     * In PRICE mode the absolute price is returned as it stands; in RATIO mode the stored ratio is
     * turned back into a price, so an empty ratio or a missing current price yields null.
     */
    fun resolveTargetPrice(): Double? {
        val type = targetPriceTypeSubject.blockingLatestNonNull() ?: return null
        return when(type) {
            PriceAlertTargetPriceType.PRICE -> {
                priceStore.priceSubject.blockingLatestNonNull()
            }
            PriceAlertTargetPriceType.RATIO -> {
                priceForRatio(ratioStore.ratioSubject.currentOptionalValue())
            }
        }
    }

    fun hasCurrentPrice(): Boolean = currentPrice != null

}
