/*
 * Holds the result of a margin order as a value object whose 24 properties are all nullable and
 * default to null, so callers can build it with only the fields they have. It implements
 * java.io.Serializable, and the companion object pins the serialization version. Limits, rates,
 * the leverage ratio and the trading unit are stored as strings, not numbers.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.MarginLeverageType
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * Being a data class, equals, hashCode, toString and copy cover every constructor property; Java
 * serialization of an instance succeeds only if each non-null nested value, such as OrderWarning
 * or QuotePrice, is itself serializable.
 */
data class MarginOrderResult(
    val bestExecutionMarketType: ExchangeType? = null,
    val businessDate: String? = null,
    val depositTypes: List<DepositType>? = null,
    val generalContractTypes: List<GeneralContractType>? = null,
    val isAdditionalCollateralRegulated: Boolean? = null,
    val isRegulated: Boolean? = null,
    val leverageRatio: String? = null,
    val leverageType: MarginLeverageType? = null,
    val lowerLimit: String? = null,
    val marginCashRequirementsRate: String? = null,
    val marginRequirementsRate: String? = null,
    val marketType: List<ExchangeType>? = null,
    val name: String? = null,
    val orderWarning: OrderWarning? = null,
    val quotePrices: List<QuotePrice>? = null,
    val selectedMarketType: ExchangeType? = null,
    val shortName: String? = null,
    val showInverseWarning: Boolean? = null,
    val showLeverageWarning: Boolean? = null,
    val specifiedBusinessDate: List<String>? = null,
    val tradingUnit: String? = null,
    val triggerSpecifiedBusinessDate: List<String>? = null,
    val unitType: UnitType? = null,
    val upperLimit: String? = null,
) : Serializable {
    companion object {
        /**
         * Changing this number makes streams written with the old value fail to deserialize with
         * InvalidClassException.
         */
        private const val serialVersionUID: Long = 1L
    }
}
