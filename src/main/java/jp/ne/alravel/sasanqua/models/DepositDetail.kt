/*
 * Holds one deposit line as nullable text fields plus an investment trust enum, and supplies a
 * mock factory. Every field defaults to null, so callers may fill any subset, and amounts and
 * rates stay unparsed strings.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.InvestmentTrustType

data class DepositDetail(
    /**
     * 残高数量
     */
    val balance: String? = null,

    /**
     * 通貨種別
     */
    val currencyType: String? = null,

    /**
     * 通貨種別（名称）
     */
    val currencyTypeLabel: String? = null,

    /**
     * 評価金額
     */
    val currentValue: String? = null,

    /**
     * 為替レート
     */
    val exchangeRate: String? = null,

    /**
     * 投信区分
     */
    val investmentTrustType: InvestmentTrustType? = null,

    /**
     * 投信区分（名称）
     */
    val investmentTrustTypeLabel: String? = null,

    /**
     * 未払金
     */
    val unpaid: String? = null
) : Serializable {
    /**
     * The const in the companion compiles to a static field on DepositDetail, which is where Java
     * serialization reads the stream version.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores its receiver and always returns the same fixed values.
 */
fun DepositDetail.makeMockInstance(): DepositDetail {
    return DepositDetail(
        balance = "2103000",
        currencyType = "JPY",
        currencyTypeLabel = "円",
        currentValue = "2103000",
        exchangeRate = "120.34",
        investmentTrustType = InvestmentTrustType.INVESTMENT_RESERVE,
        investmentTrustTypeLabel = "投信積立",
        unpaid = "100"
    )
}
