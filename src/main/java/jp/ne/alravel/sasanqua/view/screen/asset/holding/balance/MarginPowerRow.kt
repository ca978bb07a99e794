/*
 * A margin buying-power row taken from a MarginPowerResult. create turns the zero-based position
 * into a one-based index, so position 0 gets index 1.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import jp.ne.alravel.sasanqua.models.MarginPowerResult

class MarginPowerRow(
    var index: Int,
    var settlementDate: String?,
    var marginPurchasableAmount: Long?,
    var advanceDepositRatio: String?) {

    companion object {

        fun create(index: Int, result: MarginPowerResult): MarginPowerRow {
            return MarginPowerRow(index + 1,
                result.settlementDate,
                result.marginPurchasableAmount,
                result.advanceDepositRatio)
        }
    }
}
