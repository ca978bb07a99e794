/*
 * Describes one held domestic bond position, with nullable fields that default to null. Quantities
 * are Long, while prices, values and profit figures stay strings. The mock builds a
 * general-deposit example holding 6000, with 1000 on order.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DepositType

data class DomesticBondPositionResult(
    /**
     * 平均取得価額区分
     */
    val averageAcquisitionCostType: String? = null,

    /**
     * 現在値（時価）
     */
    val currentPrice: String? = null,

    /**
     * 時価情報取得日
     */
    val currentPriceDate: String? = null,

    /**
     * 評価額
     */
    val currentValue: String? = null,

    /**
     * 預り区分
     */
    val depositType: DepositType? = null,

    /**
     * 銘柄名
     */
    val name: String? = null,

    /**
     * 注文中数量
     */
    val orderAmount: Long? = null,

    /**
     * 保有数量
     */
    val positionAmount: Long? = null,

    /**
     * 評価損益
     */
    val profitLoss: String? = null,

    /**
     * 評価損益率
     */
    val profitLossRatio: String? = null
) : Serializable {
    /**
     * The static serialVersionUID from the companion fixes the version that Java serialization
     * checks when reading saved instances.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Returns the same literals whatever receiver it is called on.
 */
fun DomesticBondPositionResult.makeMockInstance(): DomesticBondPositionResult {
    return DomesticBondPositionResult(
        averageAcquisitionCostType = "1",
        currentPrice = "23.6",
        currentPriceDate = "2021-12-24",
        currentValue = "112332122",
        depositType = DepositType.GENERAL,
        name = "第304回利付国際（10年）",
        orderAmount = 1000,
        positionAmount = 6000,
        profitLoss = "1230",
        profitLossRatio = "33"
    )
}
