/*
 * Carries one receipt-selection result as a serializable data class whose fields all default to
 * null, so any subset can be filled. A test-only extension builds a fully populated instance from
 * fixed sample values.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.GeneralContractType

/**
 * Quantities such as orderAmount and positionAmount are Long, while prices, dates, margins and
 * profit figures are carried as unparsed String values.
 */
data class ReceiptSelectionResult(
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
    val profitLoss: String? = null
) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID stops Java serialization from deriving one from the class
         * shape.
         */
        private const val serialVersionUID: Long = 1L
    }
}

/**
 * テスト用Mockインスタンス生成
 */
internal fun ReceiptSelectionResult.makeMockInstance() : ReceiptSelectionResult {
    // One value feeds both orderAmount and orderEnableAmount, so the two are always equal (1000)
    // in the mock.
    val orderAmount = 1000L
    // The receiver is never read; each call builds a new instance from constants.
    return ReceiptSelectionResult(
        expenses = "2000",
        finalLimitedDate = "2022-09-30",
        generalContractType = GeneralContractType.SIX_MONTHS,
        limitedDate = "2021-12-20",
        marginValue = "1000",
        name = "トヨタ",
        openDate = "2021-06-30",
        orderAmount = orderAmount,
        orderEnableAmount = orderAmount,
        positionAmount = 19800,
        positionId = "2",
        positionPrice = "5000",
        previousProfitLoss = "800",
        profitLoss = "1200"
    )
}
