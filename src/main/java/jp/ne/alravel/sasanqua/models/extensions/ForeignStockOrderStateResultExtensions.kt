/*
 * Converts an order state result into a ForeignStockOrderDetail by copying each property one by
 * one. The properties cover contract, settlement, charge, tax, exchange-rate and status values,
 * plus the order history. No value is derived, checked or converted along the way, so every value
 * on the detail equals the one on the result.
 */
package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.models.ForeignStockOrderDetail
import jp.ne.alravel.sasanqua.models.ForeignStockOrderStateResult

fun ForeignStockOrderStateResult.toForeignStockOrderDetail(): ForeignStockOrderDetail {
    // A default ForeignStockOrderDetail is created and filled inside also, which returns that same
    // object. A property that is not assigned here keeps whatever default ForeignStockOrderDetail
    // gives it.
    return ForeignStockOrderDetail().also {
        it.abroadCharge = this.abroadCharge
        it.abroadContractDate = this.abroadContractDate
        it.abroadContractPrice = this.abroadContractPrice
        it.abroadExpenses = this.abroadExpenses
        it.abroadSettlementJpy = this.abroadSettlementJpy
        it.abroadSettlementPrice = this.abroadSettlementPrice
        it.abroadTax = this.abroadTax
        it.appliedExchange = this.appliedExchange
        it.appliedExchangeStatus = this.appliedExchangeStatus
        it.averageContractPrice = this.averageContractPrice
        it.charge = this.charge
        it.code = this.code
        it.confirmedExchange = this.confirmedExchange
        it.contractAmount = this.contractAmount
        it.contractDate = this.contractDate
        it.contractStatus = this.contractStatus
        it.currencyTypeLabel = this.currencyTypeLabel
        it.depositType = this.depositType
        it.country = this.country
        it.executionType = this.executionType
        it.expectedOrderDate = this.expectedOrderDate
        it.expirationDate = this.expirationDate
        it.foreignStockPaymentMethod = this.foreignStockPaymentMethod
        it.histories = this.histories
        it.isCancelEnabled = this.isCancelEnabled
        it.isTodayExpiring = this.isTodayExpiring
        it.name = this.name
        it.orderAmount = this.orderAmount
        it.orderDate = this.orderDate
        it.orderNo = this.orderNo
        it.orderPrice = this.orderPrice
        it.orderStatusType = this.orderStatusType
        it.settlementDate = this.settlementDate
        it.settlementPrice = this.settlementPrice
        it.tax = this.tax
        it.ticker = this.ticker
        it.tradeType = this.tradeType
        it.turnoverAmount = this.turnoverAmount
    }
}
