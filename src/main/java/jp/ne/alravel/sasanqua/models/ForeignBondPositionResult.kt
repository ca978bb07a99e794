package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DepositType
import java.io.Serializable

/**
 * 外国債券ポジションResult
 *
 * @property averageAcquisitionCostType 平均取得価額設定種類
 * @property code 銘柄コード
 * @property currencyTypeLabel 通貨種別ラベル
 * @property currentPrice 現在値
 * @property currentPriceDate 現在値日時
 * @property currentValue 評価額
 * @property depositType 預り区分
 * @property evaluationRate 平均取得価額
 * @property name 銘柄名
 * @property orderAmount 注文中数量
 * @property positionAmount 保有数量
 * @property profitLoss 評価損益額
 * @property profitLossRatio 評価損益率
 */
data class ForeignBondPositionResult(
    val averageAcquisitionCostType: String? = null,
    val code: String? = null,
    val currencyTypeLabel: String? = null,
    val currentPrice: String? = null,
    val currentPriceDate: String? = null,
    val currentValue: String? = null,
    val depositType: DepositType? = null,
    val evaluationRate: String? = null,
    val name: String? = null,
    val orderAmount: Long? = null,
    val positionAmount: Long? = null,
    val profitLoss: String? = null,
    val profitLossRatio: String? = null
) : Serializable {

    /**
     * Kept at 1 so earlier serialized instances still load; change it only when a field change
     * breaks compatibility.
     */
    companion object {
        private const val serialVersionUID: Long = 1
    }

}

/**
 * Ignores the receiver and always returns the same sample. Prices and rates are decimal strings
 * such as "33.42", while orderAmount and positionAmount are Long counts.
 */
fun ForeignBondPositionResult.makeMockInstance(): ForeignBondPositionResult {
    return ForeignBondPositionResult(
        averageAcquisitionCostType = "1",
        code = "C004",
        currencyTypeLabel = "NZドル",
        currentPrice = "33.42",
        currentPriceDate = "2021-12-24",
        currentValue = "47652000",
        depositType = DepositType.GENERAL,
        evaluationRate = "130.08",
        name = "欧州復興開発銀行　米ドル建債券",
        orderAmount = 1000L,
        positionAmount = 6000L,
        profitLoss = "1230",
        profitLossRatio = "33"
    )
}
