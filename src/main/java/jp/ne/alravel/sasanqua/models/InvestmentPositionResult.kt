package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DepositType

/**
 * ポジション情報取得結果データ
 *
 * @property averageAcquisitionCost 平均取得単価
 * @property averageAcquisitionCostType 平均取得単価の種類
 * @property averageAcquisitionPrice 平均取得金額
 * @property code 銘柄コード
 * @property currentPrice 現在値
 * @property currentPriceDate 現在値日付
 * @property currentValue 現在値金額
 * @property depositType 預り区分
 * @property isBuyable 買付可能フラグ
 * @property isSellable 売却注文可能フラグ
 * @property isSwitchable 乗換可能フラグ
 * @property isinCode ISINコード
 * @property name 銘柄名称
 * @property orderAmount 注文中金額
 * @property positionAmount ポジション数
 * @property priceDayDifference 日損益
 * @property profitLoss 評価損益
 * @property profitLossRatio 評価損益率
 * @property sellablePositionAmount 売却注文可能数量
 * @property sellablePositionAmountTaxFreeBalance 売却注文可能数量（譲渡益非課税分）
 * @property sellablePositionAmountTaxableBalance 売却注文可能数量（譲渡益課税分）
 */
data class InvestmentPositionResult(
        val averageAcquisitionCost: String? = null,
        val averageAcquisitionCostType: String? = null,
        val averageAcquisitionPrice: String? = null,
        val code: String? = null,
        val currentPrice: String? = null,
        val currentPriceDate: String? = null,
        val currentValue: String? = null,
        val depositType: DepositType? = null,
        val isBuyable: Boolean? = null,
        val isSellable: Boolean? = null,
        val isSwitchable: Boolean? = null,
        val isinCode: String? = null,
        val name: String? = null,
        val orderAmount: String? = null,
        val positionAmount: String? = null,
        val priceDayDifference: String? = null,
        val profitLoss: String? = null,
        val profitLossRatio: String? = null,
        val sellablePositionAmount: String? = null,
        val sellablePositionAmountTaxFreeBalance: String? = null,
        val sellablePositionAmountTaxableBalance: String? = null
) : Serializable {
    /**
     * Every property is nullable and defaults to null, so an instance can be built from any subset
     * of fields, including none at all.
     */
    companion object {
        /**
         * The fixed UID lets Java serialization read instances written before compatible changes
         * such as added properties; those properties then read back as null, which matches their
         * declared defaults.
         */
        private const val serialVersionUID = 1L
    }
}
