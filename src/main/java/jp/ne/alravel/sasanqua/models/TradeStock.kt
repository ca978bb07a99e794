/*
 * Holds the trading attributes of one stock, such as lot size, markets, price limits, margin
 * rates, quotes and deposit options, as mutable nullable properties. Instances are filled through
 * constructor arguments or property assignment. copyTo then pushes every property of one instance
 * onto another existing instance, overwriting its values.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * Every property is nullable and defaults to null, so a partly populated instance is valid and
 * readers must null-check each field; callers can pass named arguments for only the known values.
 */
class TradeStock(
    var stockCode: String? = null,
    var name: String? = null,
    var shortName: String? = null,
    var lot: BigDecimal? = null,
    var marketList: List<ExchangeType>? = null,
    var exchange: ExchangeType? = null,
    var primaryMarketType: ExchangeType? = null,
    var expDateInDesignatedPeriodList: List<Date>? = null,
    var triggerExpDateInDesignatedPeriodList: List<Date>? = null,
    var maxPriceLimit: BigDecimal? = null,
    var minPriceLimit: BigDecimal? = null,
    var quantityUnit: UnitType? = null,
    var expDateForToday: Date? = null,
    var displayCollateralType: Boolean? = null,
    var depositTypes: List<DepositType>? = null,
    var isRegulated: Boolean? = null,
    var quotePrices: List<QuotePrice>? = null,
    var orderWarning: OrderWarning? = null,
    var generalContractList: List<GeneralContractType>? = null,
    var isAdditionalCollateralRegulated: Boolean? = null,
    var showLeverageWarning: Boolean? = null,
    var showInverseWarning: Boolean? = null,
    var marginRequirementsRate: BigDecimal? = null,
    var marginCashRequirementsRate: BigDecimal? = null,
    var deliveryDepositInfoList: List<DeliveryDepositInfo>? = null
) : Model, Copyable<TradeStock> {
    /**
     * Overwrites all 25 properties of model with this instance's values, nulls included, so a null
     * here clears the target's value instead of keeping it. Lists, dates and nested objects are
     * assigned by reference, so the target shares them afterwards, and mutating a shared Date
     * affects both.
     */
    override fun copyTo(model: TradeStock) {
        model.apply {
            stockCode = this@TradeStock.stockCode
            name = this@TradeStock.name
            shortName = this@TradeStock.shortName
            lot = this@TradeStock.lot
            marketList = this@TradeStock.marketList
            exchange = this@TradeStock.exchange
            primaryMarketType = this@TradeStock.primaryMarketType
            expDateInDesignatedPeriodList = this@TradeStock.expDateInDesignatedPeriodList
            triggerExpDateInDesignatedPeriodList = this@TradeStock.triggerExpDateInDesignatedPeriodList
            maxPriceLimit = this@TradeStock.maxPriceLimit
            minPriceLimit = this@TradeStock.minPriceLimit
            quantityUnit = this@TradeStock.quantityUnit
            expDateForToday = this@TradeStock.expDateForToday
            displayCollateralType = this@TradeStock.displayCollateralType
            depositTypes = this@TradeStock.depositTypes
            isRegulated = this@TradeStock.isRegulated
            quotePrices = this@TradeStock.quotePrices
            orderWarning = this@TradeStock.orderWarning
            generalContractList = this@TradeStock.generalContractList
            isAdditionalCollateralRegulated = this@TradeStock.isAdditionalCollateralRegulated
            showLeverageWarning = this@TradeStock.showLeverageWarning
            showInverseWarning = this@TradeStock.showInverseWarning
            marginRequirementsRate = this@TradeStock.marginRequirementsRate
            marginCashRequirementsRate = this@TradeStock.marginCashRequirementsRate
            deliveryDepositInfoList = this@TradeStock.deliveryDepositInfoList
        }
    }

    companion object {
        /**
         * As a const in the companion object, this becomes a static field of TradeStock, the form
         * Java serialization reads as the class version.
         */
        private const val serialVersionUID = 1L
    }
}
