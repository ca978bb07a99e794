/*
 * Builds a fixed mock buying-power result and ignores the receiver: the currency list is empty and
 * the settlement date is constant.
 */
@file:JvmName("ForeignStockBuyingPowerResultKt")

package jp.ne.alravel.sasanqua.models

/**
 * 海外の現物を扱う口座の余力のモックを作成します。
 *
 */
fun ForeignStockBuyingPowerResult.makeMockInstance(): ForeignStockBuyingPowerResult {

    return ForeignStockBuyingPowerResult(
        buyingPowers = emptyList(),
        settlementDate = "2022-01-11"
    )

}
