/*
 * Serializable snapshot of one stock holding: prices, values and profit figures, trade flags,
 * deposit type and names. Every field is nullable with a null default, so callers can name only
 * the fields they have.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.DepositType

data class StockHoldingResult (
    val acquisitionCost: String? = null,
    val acquisitionPrice: Long? = null,
    val averageAcquisitionCostType: String? = null,
    val canBuyTrade: Boolean? = null,
    val canSellTrade: Boolean? = null,
    val code: String? = null,
    val currentPrice: String? = null,
    val currentValue: String? = null,
    val depositType: DepositType? = null,
    val isAccumulatedInvestment: Boolean? = null,
    val name: String? = null,
    val orderAmount: String? = null,
    val positionAmount: String? = null,
    val priceDayDifference: String? = null,
    val profitLoss: String? = null,
    val profitLossRatio: String? = null,
    val realCurrentPrice: String? = null,
    val shortName: String? = null,
    val valueDayDifference: String? = null
): Serializable
{
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
