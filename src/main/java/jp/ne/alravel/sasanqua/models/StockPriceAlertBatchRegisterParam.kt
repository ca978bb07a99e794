/*
 * Carries several alert registration parameters as one serializable value; the alerts list
 * defaults to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class StockPriceAlertBatchRegisterParam(
    val alerts: List<StockPriceAlertRegisterParamV2>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
