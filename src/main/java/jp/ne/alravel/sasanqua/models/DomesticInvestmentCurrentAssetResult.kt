/*
 * Holds a current value and a total profit or loss as nullable strings, both null by default.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class DomesticInvestmentCurrentAssetResult (
        val currentValue      : String? = null,
        val totalProfitLoss   : String? = null ) : Serializable{
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
