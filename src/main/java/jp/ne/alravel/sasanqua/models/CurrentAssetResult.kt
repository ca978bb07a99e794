/*
 * A read-only serializable asset summary that keeps amounts as strings, with nisaPower and
 * nextYearNisaPower as optional nested results.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class CurrentAssetResult(
    val currentValue: String? = null,
    val nextYearNisaPower: NisaPowerResult? = null,
    val nisaPower: NisaPowerResult? = null,
    val totalProfitLoss: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
