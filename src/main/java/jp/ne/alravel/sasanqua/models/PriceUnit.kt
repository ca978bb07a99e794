/*
 * Holds a display-unit rule for price ranges, keyed by exchange code, unit type and threshold,
 * with an optional unit and fraction digits.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal

/**
 * 値幅の表示単位.
 */
data class PriceUnit(
    var exchangeCode: String,
    var unitType: String,
    var threshold: BigDecimal,
    var unit: BigDecimal? = null,
    var fractionDigits: BigDecimal? = null
) : Model, Copyable<PriceUnit> {

    /**
     * BigDecimal equality counts scale, so thresholds 1.0 and 1.00 give different keys.
     */
    override val primaryKey: Any
        get() = Triple(exchangeCode, unitType, threshold)

    companion object {
        private const val serialVersionUID: Long = 1L
    }

    /**
     * Overwrites all five fields of the target, its key fields included.
     */
    override fun copyTo(model: PriceUnit) {
        with(model) {
            exchangeCode = this@PriceUnit.exchangeCode
            unitType = this@PriceUnit.unitType
            threshold = this@PriceUnit.threshold
            unit = this@PriceUnit.unit
            fractionDigits = this@PriceUnit.fractionDigits
        }
    }
}
