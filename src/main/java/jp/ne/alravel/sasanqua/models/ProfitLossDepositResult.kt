/*
 * Serializable profit and loss result for a deposit as of a base date, nesting ProfitLoss and
 * Transfer values; every field is nullable and defaults to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class ProfitLossDepositResult (
    val baseDate: String? = null,
    val baseDateTotalValue: Long? = null,
    val profitLoss: ProfitLoss? = null,
    /** 期初時点評価額 */
    val startMonthTotalValue: Long? = null,
    /** 開始年月 */
    val startPeriodMonth: String? = null,
    val transfer: Transfer? = null,
    val transitionTotalValue: Long? = null
): Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}

/**
 * Builds a fixed sample and ignores the receiver; the base-date total 21030000 equals the start
 * value 11030000 plus the transition value 10000000.
 */
fun ProfitLossDepositResult.makeMockInstance(): ProfitLossDepositResult = ProfitLossDepositResult(
    "2022-01-05",
    21030000,
    ProfitLoss().makeMockInstance(),
    11030000,
    "201612",
    Transfer().makeMockInstance(),
    10000000
)
