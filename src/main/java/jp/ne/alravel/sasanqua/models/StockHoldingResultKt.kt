/*
 * Fills every field of a holding with fixed sample values, ignoring the receiver's own fields.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DepositType

fun StockHoldingResult.makeMockInstance(): StockHoldingResult {
    // These samples are independent literals, not computed from one another, so changing one
    // figure leaves the related ones, such as profitLoss or currentValue, unchanged.
    return StockHoldingResult(
        acquisitionCost = "1230",
        acquisitionPrice = 7000,
        averageAcquisitionCostType = "1",
        canBuyTrade = false,
        canSellTrade = false,
        code = "4452",
        currentPrice = "6745",
        currentValue = "21679",
        depositType = DepositType.GENERAL,
        isAccumulatedInvestment = false,
        name = "花王",
        orderAmount = "1000",
        positionAmount = "6000",
        priceDayDifference = "140",
        profitLoss = "1230",
        profitLossRatio = "33",
        realCurrentPrice = "6745",
        shortName = "花　王",
        valueDayDifference = "21679"
    )
}
