/*
 * Holds the parameters of an investment buy order as an immutable Serializable value. Every field
 * defaults to null, so callers pass only what they have, and makeMockInstance builds a filled
 * sample.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.OfferingTransactionCategory

data class SsoParamForInvestmentBuyOrder(
    val acceptanceDocumentCode1: String? = null,
    val acceptanceDocumentCode2: String? = null,
    val acceptanceDocumentCode3: String? = null,
    val code: String? = null,
    val isinCode: String? = null,
    val offeringTransactionCategory: OfferingTransactionCategory? = null,
    val settlementDate: String? = null,
) : Serializable {
    companion object {
        @Suppress("unused")
        private const val serialVersionUID = 1L
    }
}

/**
 * The receiver is never read, so any instance, even an empty one, yields the same sample values.
 */
fun SsoParamForInvestmentBuyOrder.makeMockInstance() = SsoParamForInvestmentBuyOrder(
    acceptanceDocumentCode1 = "00001",
    acceptanceDocumentCode2 = "00002",
    acceptanceDocumentCode3 = "00003",
    code = "60.51",
    isinCode = "JP90C0005606",
    offeringTransactionCategory = OfferingTransactionCategory.BUY,
    settlementDate = "2024-12-01"
)
