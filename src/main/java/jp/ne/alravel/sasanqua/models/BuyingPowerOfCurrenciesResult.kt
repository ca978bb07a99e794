/*
 * Wraps a nullable list of BuyingPowerOfCurrencyResult items for Java serialization.
 */
package jp.ne.alravel.sasanqua.models

data class BuyingPowerOfCurrenciesResult(
    val buyingPowers: List<BuyingPowerOfCurrencyResult>? = null
) : java.io.Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
