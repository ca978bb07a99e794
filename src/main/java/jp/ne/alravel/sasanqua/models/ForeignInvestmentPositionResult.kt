/*
 * Describes one foreign investment holding: prices, valuation and profit figures as strings, order
 * and position quantities as Longs, plus a deposit type. Every field defaults to null, and an
 * extension function returns a fixed sample regardless of its receiver.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DepositType

data class ForeignInvestmentPositionResult(
    /**
     * 平均取得コスト種別
     */
    val averageAcquisitionCostType: String? = null,

    val code: String? = null,

    val currencyTypeLabel: String? = null,

    val currentPrice: String? = null,

    val currentPriceDate: String? = null,

    val currentValue: String? = null,

    val depositType: DepositType? = null,

    val evaluationRate: String? = null,

    /**
     * 日本語フルネーム
     */
    val name: String? = null,

    val orderAmount: Long? = null,

    val positionAmount: Long? = null,

    val profitLoss: String? = null,

    val profitLossRatio: String? = null

): Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

//
// Extension functions
//
fun ForeignInvestmentPositionResult.makeMockInstance(): ForeignInvestmentPositionResult {
    // Arguments are positional, so 1000 fills orderAmount and 6000 fills positionAmount, placed
    // between the name and the two profit strings.
    return ForeignInvestmentPositionResult("1",
        "X1040",
        "NZドル",
        "33.42",
        "2021-12-24",
        "47652000",
        DepositType.GENERAL,
        "130.08",
        "アライアンス・バーンスタイン・米国成長株投信　Ｄコース",
        1000L,
        6000L,
        "1230",
        "33"
    )
}
