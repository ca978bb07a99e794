/*
 * Turns one foreign-stock buying-power result into a display row. The settlement date is parsed
 * with the yyyy-MM-dd pattern, and each buying power is mapped to a CurrencyBuyingPower. A result
 * whose buying powers are null or empty yields no row.
 */
package jp.ne.alravel.sasanqua.view.components

import tuple.DateFormatter
import java.util.Date
import jp.ne.alravel.sasanqua.models.ForeignStockBuyingPowerResult
import jp.ne.alravel.sasanqua.view.screen.asset.holding.balance.CurrencyBuyingPower

class BuyingPowerRow(
    val index: Int,
    val settlementDate: Date?,
    val purchasableAmounts: List<CurrencyBuyingPower>
) {
    companion object {
        fun create(index: Int, result: ForeignStockBuyingPowerResult): BuyingPowerRow? {
            val date = DateFormatter.parse(result.settlementDate, "yyyy-MM-dd")
            val amounts = result.buyingPowers?.map { CurrencyBuyingPower.create(it) } ?: emptyList()
            return if (amounts.isEmpty()) {
                null
            } else {
                // The stored index is one-based, so position 0 becomes row 1.
                BuyingPowerRow(index + 1, date, amounts)
            }
        }
    }
}
