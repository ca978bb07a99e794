/*
 * Holds financial indicators as nullable fields. Each period-end value (date, PER, PBR, ROE) is
 * paired with an unconfirmed counterpart, alongside dividend yield and expected dividend per
 * share. copyTo overwrites another instance field by field, so an existing object can be refreshed
 * in place.
 */
package jp.ne.alravel.sasanqua.models

import java.util.Date

import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

/**
 * 財務指標
 */
class FinancialIndicators(
    // 決算期
    var settlementDate: Date? = null,
    // 決算期（未確定）
    var expectedSettlementDate: Date? = null,
    // PER（期末）
    var per: FixedFractionDecimal? = null,
    // PER（未確定）
    var expectedPer: FixedFractionDecimal? = null,
    // PBR（期末）
    var pbr: FixedFractionDecimal? = null,
    // PBR（未確定）
    var expectedPbr: FixedFractionDecimal? = null,
    // ROE（期末）
    var roe: FixedFractionDecimal? = null,
    // ROE（未確定）
    var expectedRoe: FixedFractionDecimal? = null,
    // 配当利回り
    var dividendYield: FixedFractionDecimal? = null,
    // 予想配当金
    var expectedDividendPerShare: FixedFractionDecimal? = null
) : Model, Copyable<FinancialIndicators> {
    companion object {
        private const val serialVersionUID: Long = 1L
    }

    /**
     * Assigns all ten properties, nulls included, so a null here clears the target's value. The
     * Date references are shared rather than cloned, so mutating one instance's Date also changes
     * the other's.
     */
    override fun copyTo(model: FinancialIndicators) {
        model.settlementDate = this.settlementDate
        model.expectedSettlementDate = this.expectedSettlementDate
        model.per = this.per
        model.expectedPer = this.expectedPer
        model.pbr = this.pbr
        model.expectedPbr = this.expectedPbr
        model.roe = this.roe
        model.expectedRoe = this.expectedRoe
        model.dividendYield = this.dividendYield
        model.expectedDividendPerShare = this.expectedDividendPerShare
    }
}
