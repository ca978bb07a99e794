/*
 * Pairs a currency with its purchasable amount. create parses the result's purchasableAmount into
 * a FixedFractionDecimal; both fields stay nullable and mutable.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import jp.ne.alravel.sasanqua.enums.Currency
import jp.ne.alravel.sasanqua.models.BuyingPowerOfCurrencyResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

class CurrencyBuyingPower(
    var currency: Currency?,
    var power: FixedFractionDecimal?
) {

    companion object {

        fun create(result: BuyingPowerOfCurrencyResult): CurrencyBuyingPower {
            return CurrencyBuyingPower(
                result.currency,
                FixedFractionDecimal.parse(result.purchasableAmount))
        }
    }
}
