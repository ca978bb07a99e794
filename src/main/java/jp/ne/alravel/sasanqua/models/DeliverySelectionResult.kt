/*
 * Serializable data class of fourteen nullable fields, all null by default. Apart from three Long
 * amounts and one GeneralContractType, each field is a String, so dates and money-like values
 * arrive as unparsed text.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.GeneralContractType

data class DeliverySelectionResult(
    val expenses: String? = null,
    val finalLimitedDate: String? = null,
    val generalContractType: GeneralContractType? = null,
    val limitedDate: String? = null,
    val marginValue: String? = null,
    val name: String? = null,
    val openDate: String? = null,
    val orderAmount: Long? = null,
    val orderEnableAmount: Long? = null,
    val positionAmount: Long? = null,
    val positionId: String? = null,
    val positionPrice: String? = null,
    val previousProfitLoss: String? = null,
    val profitLoss: String? = null,
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
