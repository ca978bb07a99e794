/*
 * Holds one corporation's market and financial figures as a Serializable data class. Every field
 * is nullable and defaults to null, so a result can be built from whatever values are present, and
 * the figures are held as strings rather than numbers.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.FinancialIndicatorType

data class CorporationResult(
    val code: String? = null,
    val dividendPerShare: String? = null,
    val dividendYield: String? = null,
    val exDividendDate: String? = null,
    val exInterimDividendDate: String? = null,
    val exchange: ExchangeType? = null,
    val marketCap: String? = null,
    val pbr: String? = null,
    val pbrType: FinancialIndicatorType? = null,
    val per: String? = null,
    val perType: FinancialIndicatorType? = null,
    val roe: String? = null,
    val roeType: FinancialIndicatorType? = null
): Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps previously serialized instances readable while the class
         * stays compatible.
         */
        private const val serialVersionUID: Long = 1
    }
}
