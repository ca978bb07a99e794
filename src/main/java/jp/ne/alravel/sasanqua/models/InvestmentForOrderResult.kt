/*
 * Carries the result of looking up a security for ordering as an immutable, serializable record
 * whose fields all default to null, together with an extension that builds a sample instance from
 * fixed values.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.OfferingTransactionCategory

/**
 * 注文用銘柄情報の取得結果
 *
 */
data class InvestmentForOrderResult(
    /**
     * コードArray[1]
     */
    val acceptanceDocumentCode1: String? = null,
    /**
     * コードArray[2]
     */
    val acceptanceDocumentCode2: String? = null,
    /**
     * コードArray[3]
     */
    val acceptanceDocumentCode3: String? = null,
    /**
     * 銘柄コード
     */
    val code: String? = null,
    /**
     * ISINコード
     */
    val isinCode: String? = null,
    /**
     * 銘柄名
     */
    val name: String? = null,
    /**
     * 買付取引区分
     */
    val offeringTransactionCategory: OfferingTransactionCategory? = null,
    /**
     * 受渡日
     */
    val settlementDate: String? = null,
) : Serializable {

    /**
     * The fixed serialVersionUID keeps Java serialization treating streams written by this class
     * as compatible with it.
     */
    companion object {

        /**
         * シリアルバージョンUID
         */
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores its receiver and builds a new instance from constant literals, so every call returns
 * objects that are equal under data-class equality.
 */
fun InvestmentForOrderResult.makeMockInstance(): InvestmentForOrderResult{
    return InvestmentForOrderResult(
        acceptanceDocumentCode1 = "00001",
        acceptanceDocumentCode2 = "00001",
        acceptanceDocumentCode3 = "00001",
        name = "野村スリーゼロ先進国株式投信",
        isinCode =  "JP90C0005606",
        code = "野村スリーゼロ先進国株式投信",
        offeringTransactionCategory = OfferingTransactionCategory.BUY,
        settlementDate = "2024-12-01"
    )

}
