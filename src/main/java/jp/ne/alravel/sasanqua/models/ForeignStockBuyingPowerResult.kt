/*
 * Serializable result holding per-currency buying powers and a settlement date; every field may be
 * null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class ForeignStockBuyingPowerResult(
    val buyingPowers: List<BuyingPowerOfCurrencyResult>? = null,
    val settlementDate: String? = null,
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
