/*
 * Carries one stock position's figures as a serializable data class. Every field is nullable and
 * defaults to null, so callers can fill in only the values they have. Most prices and amounts are
 * held as strings; only acquisitionPrice and sellablePositionAmount are Long.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.DepositType

data class StockPositionResult (
    val acquisitionCost: String? = null,
    val acquisitionPrice: Long? = null,
    val averageAcquisitionCostType: String? = null,
    val canTrade: Boolean? = null,
    val code: String? = null,
    val currentPrice: String? = null,
    val currentValue: String? = null,
    val depositType: DepositType? = null,
    val hasMarginRegulation: Boolean? = null,
    val hasRegulation: Boolean? = null,
    val isAccumulatedInvestment: Boolean? = null,
    val name: String? = null,
    val orderAmount: String? = null,
    val positionAmount: String? = null,
    val priceDayDifference: String? = null,
    val profitLoss: String? = null,
    val profitLossRatio: String? = null,
    val realCurrentPrice: String? = null,
    val sellablePositionAmount: Long? = null,
    val shortName: String? = null,
    val totalAmount: String? = null,
    val totalAmountFractionalWithoutPublicOffer: String? = null,
    val totalAmountWithoutPublicOffer: String? = null,
    val valueDayDifference: String? = null
): Serializable {
    /**
     * A fixed ID stops Java serialization from deriving one from the class shape, so adding a
     * field does not by itself reject older serialized streams.
     */
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
