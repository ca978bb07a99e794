/*
 * Builds a fixed sample InvestmentPositionResult for use as mock position data. The @file:JvmName
 * annotation sets the class name Java callers use for this top-level function. The extension never
 * reads its receiver, so any instance, even one with all fields left null, yields the same fully
 * populated result.
 */
@file:JvmName("InvestmentPositionResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DepositType

/**
 * ポジション情報取得結果データ、モック値を設定
 *
 * @receiver ポジション情報取得結果データ
 * @return ポジション情報モックデータ
 */
fun InvestmentPositionResult.makeMockInstance(): InvestmentPositionResult {
    // In this sample, the sellable quantity is split into a tax-free part of 0 and a taxable part
    // of 5000, summing to sellablePositionAmount 5000.
    return InvestmentPositionResult(
        averageAcquisitionCost = "72000",
        averageAcquisitionCostType = "1",
        averageAcquisitionPrice = "47600000",
        code = "テスト銘柄ファンド",
        currentPrice = "33.42",
        currentPriceDate = "2021-12-24",
        currentValue = "112332122",
        depositType = DepositType.GENERAL,
        isBuyable = true,
        isSellable = true,
        isSwitchable = true,
        isinCode = "JP90C0005606",
        name = "テスト銘柄ファンド",
        orderAmount = "1000",
        positionAmount = "6000",
        priceDayDifference = "13.42",
        profitLoss = "1230",
        profitLossRatio = "33",
        sellablePositionAmount = "5000",
        sellablePositionAmountTaxFreeBalance = "0",
        sellablePositionAmountTaxableBalance = "5000"
    )
}
