package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.LongShortType

/**
 * @property positionId 建玉ID
 * @property code 銘柄コード
 * @property name 銘柄名
 * @property shortName 銘柄名（短縮）
 * @property exchangeType 口座区分
 * @property generalContractType 取引区分
 * @property depositType 預り区分
 * @property longShortType 売買区分
 * @property openDate 建日
 * @property finalLimitedDate 期日
 * @property limitedDate 期限日
 * @property orderAmount 注文数量
 * @property orderEnableAmount 注文可能数量
 * @property positionAmount 建株数
 * @property positionPrice 建単価
 * @property expenses 諸経費
 * @property marginValue 証拠金
 * @property evaluateValue 評価損益
 * @property currentPrice 終値/現在値
 * @property previousProfitLoss 前日損益
 * @property priceDayDifference 前日比
 * @property profitLoss 評価損益額
 * @property profitLossRatio 評価損益率
 * @property isReceiptable 決済注文可否
 * @property isSettlementBuyable 現引可否
 * @property isSettlementSellable　現渡可否
 * @property isDeliverable 建株出庫可否
 */
data class MarginPositionResult(
    val code: String? = null,
    val currentPrice: String? = null,
    val depositType: DepositType? = null,
    val evaluateValue: String? = null,
    val exchangeType: ExchangeType? = null,
    val expenses: String? = null,
    val expensesDetail: ExpensesDetail? = null,
    val finalLimitedDate: String? = null,
    val generalContractType: GeneralContractType? = null,
    val isDeliverable: Boolean? = null,
    val isReceiptable: Boolean? = null,
    val isSettlementBuyable: Boolean? = null,
    val isSettlementSellable: Boolean? = null,
    val limitedDate: String? = null,
    val longShortType: LongShortType? = null,
    val marginValue: String? = null,
    val name: String? = null,
    val openDate: String? = null,
    val orderAmount: Long? = null,
    val orderEnableAmount: Long? = null,
    val positionAmount: Long? = null,
    val positionId: String? = null,
    val positionPrice: String? = null,
    val previousProfitLoss: String? = null,
    val priceDayDifference: String? = null,
    val profitLoss: String? = null,
    val profitLossRatio: String? = null,
    val shortName: String? = null
) : Serializable {

    /**
     * Java serialization reads serialVersionUID as a static field, which a const in the companion
     * object puts on the outer class. Changing the value makes previously serialized instances
     * fail to deserialize with InvalidClassException. Writing an instance fails with
     * NotSerializableException if a non-null expensesDetail holds an object that is not
     * Serializable.
     */
    companion object {

        /**
         * For serializable
         */
        private const val serialVersionUID = 1L
    }
}
