/*
 * Holds one period's REIT results as nullable, mutable fields keyed by a yearMonth string, and
 * copyTo overwrites all four fields of another instance with this one's values.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal

class PerformanceSummaryForREIT(
        var yearMonth: String? = null,
        var operatingRevenue: BigDecimal? = null,
        var netIncome: BigDecimal? = null,
        var dividendPerUnit: BigDecimal? = null
) : Model, Copyable<PerformanceSummaryForREIT> {

    override fun copyTo(model: PerformanceSummaryForREIT) {
        model.yearMonth = this.yearMonth
        model.operatingRevenue = this.operatingRevenue
        model.netIncome = this.netIncome
        model.dividendPerUnit = this.dividendPerUnit
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
