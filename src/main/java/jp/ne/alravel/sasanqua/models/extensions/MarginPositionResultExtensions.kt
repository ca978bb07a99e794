/*
 * Decides from a margin position which of the delivery, receipt and settlement buttons to show,
 * and builds single-position request parameters for delivery and receipt orders. Each order
 * builder calls its matching detail builder on the same position, so both levels carry the same
 * deposit type and the position's own identifiers.
 */
package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.enums.LongShortType
import jp.ne.alravel.sasanqua.enums.MarginSettlementBatchType
import jp.ne.alravel.sasanqua.models.MarginPositionResult
import jp.ne.alravel.sasanqua.models.SsoParamForDeliveryOrder
import jp.ne.alravel.sasanqua.models.SsoParamForDeliveryOrderDetail
import jp.ne.alravel.sasanqua.models.SsoParamForReceiptOrder
import jp.ne.alravel.sasanqua.models.SsoParamForReceiptOrderDetail

/**
 * 現渡ボタンの表示フラグ
 */
fun MarginPositionResult.isDeliveryButtonEnabled(): Boolean {
    // Shown only for a short position whose isDeliverable is exactly true, so a null flag counts
    // as false. The other three flags follow the same pattern: receipt and settlement sell need
    // LONG, while delivery and settlement buy need SHORT.
    return longShortType == LongShortType.SHORT &&
            isDeliverable == true
}

/**
 * 現引ボタンの表示フラグ
 */
fun MarginPositionResult.isReceiptButtonEnabled(): Boolean {
    return longShortType == LongShortType.LONG &&
            isReceiptable == true
}

/**
 * 返済買ボタンの表示フラグ
 */
fun MarginPositionResult.isSettlementBuyButtonEnabled(): Boolean {
    return longShortType == LongShortType.SHORT &&
            isSettlementBuyable == true
}

/**
 * 返済売ボタンの表示フラグ
 */
fun MarginPositionResult.isSettlementSellButtonEnabled(): Boolean {
    return longShortType == LongShortType.LONG &&
            isSettlementSellable == true
}

/**
 * MarginPositionResultをSsoParamForDeliveryOrderに変換
 */
fun MarginPositionResult.toSsoParamForDeliveryOrder(): SsoParamForDeliveryOrder {
    // longShortType is always SHORT and the batch type always BATCH, whatever longShortType this
    // position holds. The request carries exactly one detail, built from the same position.
    return SsoParamForDeliveryOrder(
        code = code,
        depositType = depositType,
        exchangeType = exchangeType,
        generalContractType = generalContractType,
        longShortType = LongShortType.SHORT,
        marginSettlementBatchType = MarginSettlementBatchType.BATCH,
        selectedPositions = listOf(toSsoParamForDeliveryOrderDetail())
    )
}

/**
 * MarginPositionResultをSsoParamForDeliveryOrderDetailに変換
 */
fun MarginPositionResult.toSsoParamForDeliveryOrderDetail(): SsoParamForDeliveryOrderDetail {
    // limitedDateForDisplay is filled from finalLimitedDate, not from limitedDate, so the two
    // dates in the request can differ. Every other field is copied under its own name, and
    // positionId ties the detail back to this position.
    return SsoParamForDeliveryOrderDetail(
        depositType = depositType,
        expenses = expenses,
        limitedDate = limitedDate,
        limitedDateForDisplay = finalLimitedDate,
        marginValue = marginValue,
        openDate = openDate,
        orderAmount = orderAmount,
        orderEnableAmount = orderEnableAmount,
        positionAmount = positionAmount,
        positionId = positionId,
        positionPrice = positionPrice,
        previousProfitLoss = previousProfitLoss,
        profitLoss = profitLoss
    )
}

/**
 * MarginPositionResultをSsoParamForReceiptOrderに変換
 */
fun MarginPositionResult.toSsoParamForReceiptOrder(): SsoParamForReceiptOrder {
    // Mirror of the delivery request, with longShortType fixed to LONG and a single receipt detail.
    return SsoParamForReceiptOrder(
        code = code,
        depositType = depositType,
        exchangeType = exchangeType,
        generalContractType = generalContractType,
        longShortType = LongShortType.LONG,
        marginSettlementBatchType = MarginSettlementBatchType.BATCH,
        selectedPositions = listOf(toSsoParamForReceiptOrderDetail())
    )
}

/**
 * MarginPositionResultをSsoParamForReceiptOrderDetailに変換
 */
fun MarginPositionResult.toSsoParamForReceiptOrderDetail(): SsoParamForReceiptOrderDetail {
    // Same fields as the delivery detail plus generalContractType, which therefore appears both on
    // the receipt order and on its detail.
    return SsoParamForReceiptOrderDetail(
        depositType = depositType,
        expenses = expenses,
        generalContractType = generalContractType,
        limitedDate = limitedDate,
        limitedDateForDisplay = finalLimitedDate,
        marginValue = marginValue,
        openDate = openDate,
        orderAmount = orderAmount,
        orderEnableAmount = orderEnableAmount,
        positionAmount = positionAmount,
        positionId = positionId,
        positionPrice = positionPrice,
        previousProfitLoss = previousProfitLoss,
        profitLoss = profitLoss
    )
}
