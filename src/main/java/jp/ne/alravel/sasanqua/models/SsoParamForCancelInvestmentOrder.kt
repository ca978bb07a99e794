package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.InvestmentTradeType
import jp.ne.alravel.sasanqua.enums.SwitchingType

/**
 * SSO検索条件パラメータ - ご注文照会・取消（投資信託）
 *
 * @property investmentTradeType 取引取引種類
 * @property tradeInputDate 取引入力日
 * @property orderNo 注文番号
 * @property code ファンド基準価額
 * @property switchingType スイッチング区分
 */
data class SsoParamForCancelInvestmentOrder(
    val code: String? = null,
    val investmentTradeType: InvestmentTradeType? = null,
    val orderNo: String? = null,
    val switchingType: SwitchingType? = null,
    val tradeInputDate: String? = null,
) : Serializable {
    /**
     * The version ID is fixed, and the mock builder passes properties positionally, so the
     * declaration order here must stay stable.
     */
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
