/*
 * Holds an order-related stock result as an immutable, serializable value in which every property
 * defaults to null, so an instance can be built from any subset of fields and changed only through
 * the generated copy.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.UnitType

data class StockForOrderResult(
    val bestExecutionMarketType: ExchangeType? = null,
    val businessDate: String? = null,
    val depositTypes: List<DepositType>? = null,
    val displayCollateralType: Boolean? = null,
    val isRegulated: Boolean? = null,
    val lowerLimit: String? = null,
    val marketType: List<ExchangeType>? = null,
    val name: String? = null,
    val orderWarning: OrderWarning? = null,
    val quotePrices: List<QuotePrice>? = null,
    val selectedMarketType: ExchangeType? = null,
    val shortName: String? = null,
    val specifiedBusinessDate: List<String>? = null,
    val tradingUnit: String? = null,
    val triggerSpecifiedBusinessDate: List<String>? = null,
    val unitType: UnitType? = null,
    val upperLimit: String? = null
): Serializable {
    companion object {
        /**
         * Being const in the companion, this compiles to a static field, which is where Java
         * serialization reads the class version.
         */
        private const val serialVersionUID = 1L
    }
}
