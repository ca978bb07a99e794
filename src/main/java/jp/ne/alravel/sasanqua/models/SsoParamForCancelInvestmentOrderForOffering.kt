package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.InvestmentTradeType

/**
 * SSO検索条件パラメータ - ご注文照会・取消（募集投信）
 *
 * @property investmentTradeType 取引取引種類
 * @property tradeInputDate 取引入力日
 * @property orderNo 注文番号
 * @property code ファンド基準価額
 */
data class SsoParamForCancelInvestmentOrderForOffering(
    val code: String? = null,
    val investmentTradeType: InvestmentTradeType? = null,
    val orderNo: String? = null,
    val tradeInputDate: String? = null,
) : Serializable {
    /**
     * The version ID is fixed, and the mock builder relies on this property order being
     * positional.
     */
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
