/*
 * Builds a new StockOrderDetail from an order state result by assigning the source's properties
 * one by one inside apply, with no conversion along the way.
 */
package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.models.StockOrderDetail
import jp.ne.alravel.sasanqua.models.StockOrderStateResult

/**
 * Inside apply, a bare name refers to the new StockOrderDetail. Each source value therefore needs
 * the this@toStockOrderDetail label, and without it the line would assign the target's own field
 * to itself.
 */
fun StockOrderStateResult.toStockOrderDetail(): StockOrderDetail = StockOrderDetail()
		.apply {
			averageContractPrice = this@toStockOrderDetail.averageContractPrice
			buySellType = this@toStockOrderDetail.buySellType
			charge = this@toStockOrderDetail.charge
			contractAmount = this@toStockOrderDetail.contractAmount
			contractDate = this@toStockOrderDetail.contractDate
			contractPrice = this@toStockOrderDetail.contractPrice
			contractStatus = this@toStockOrderDetail.contractStatus
			depositType = this@toStockOrderDetail.depositType
			exchangeType = this@toStockOrderDetail.exchangeType
			executionType = this@toStockOrderDetail.executionType
			expirationDate = this@toStockOrderDetail.expirationDate
			isCancelEnabled = this@toStockOrderDetail.isCancelEnabled
			isCorrectEnabled = this@toStockOrderDetail.isCorrectEnabled
			isTodayExpiring = this@toStockOrderDetail.isTodayExpiring
			name = this@toStockOrderDetail.name
			orderAcceptBranchCode = this@toStockOrderDetail.orderAcceptBranchCode
			orderAmount = this@toStockOrderDetail.orderAmount
			orderConditionType = this@toStockOrderDetail.orderConditionType
			orderDateTime = this@toStockOrderDetail.orderDateTime
			orderNo= this@toStockOrderDetail.orderNo
			orderPrice = this@toStockOrderDetail.orderPrice
			orderStatusType = this@toStockOrderDetail.orderStatusType
			originalOrderNo = this@toStockOrderDetail.originalOrderNo
			receivedOrderNo = this@toStockOrderDetail.receivedOrderNo
			settlementDate = this@toStockOrderDetail.settlementDate
			settlementPrice = this@toStockOrderDetail.settlementPrice
			shortName = this@toStockOrderDetail.shortName
			tradeType = this@toStockOrderDetail.tradeType
			triggerConditionType = this@toStockOrderDetail.triggerConditionType
			triggerStatusType = this@toStockOrderDetail.triggerStatusType
			triggerPrice = this@toStockOrderDetail.triggerPrice
			uncontractedAmount = this@toStockOrderDetail.uncontractedAmount
			unitType = this@toStockOrderDetail.unitType
			deliveryType = this@toStockOrderDetail.deliveryType
			code = this@toStockOrderDetail.code
			// This is the one line where the names differ: the source's orderStateHistoryResults
			// goes into stockOrderStateHistoryResult.
			stockOrderStateHistoryResult = this@toStockOrderDetail.orderStateHistoryResults
			generalContractType = this@toStockOrderDetail.generalContractType
            // Any StockOrderDetail property not assigned in this block keeps the value its
            // constructor gives it, so a field added to both classes must also be added here.
            forcibleExecutionType = this@toStockOrderDetail.forcibleExecutionType
        }
