/*
 * Holds one entry from the foreign-stock holdings list API response as an immutable, serializable
 * data class. Every field is nullable and defaults to null, so a response can omit any subset of
 * them. Prices, quantities, rates and profit figures are kept as raw strings and are never parsed
 * here; only the deposit type is typed, as the DepositType enum.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DepositType

/**
 * 外国株お預り証券一覧APIレスポンス情報
 */
data class ForeignStockHoldingResult(
    /**
     * 取得単価種別
     */
    val averageAcquisitionCostType: String? = null,

    /**
     * 銘柄コード
     */
    val code: String? = null,

    /**
     * 国名
     */
    val country: String? = null,

    /**
     * 通貨種類文字列
     */
    val currencyTypeLabel: String? = null,

    /**
     * 現在値
     */
    val currentPrice: String? = null,

    /**
     * 現在値時刻
     */
    val currentPriceDate: String? = null,

    /**
     * 時価
     */
    val currentValue: String? = null,

    /**
     * 預り区分
     */
    val depositType: DepositType? = null,

    /**
     * 為替レート
     */
    val exchangeRate: String? = null,

    /**
     * 銘柄名
     */
    val name: String? = null,

    /**
     * 内発注数量
     */
    val orderAmount: String? = null,

    /**
     * ポジション数
     */
    val positionAmount: String? = null,

    /**
     * 評価損益
     */
    val profitLoss: String? = null,

    /**
     * 評価損益率
     */
    val profitLossRatio: String? = null,

    /**
     * 売却可能数量
     */
    val sellablePositionAmount: String? = null,

    /**
     * 売却可能数量（小数）
     */
    val sellablePositionAmountFractional: String? = null,

    /**
     * ティッカー
     */
    val ticker: String? = null
) : Serializable {

    /**
     * Fixing serialVersionUID keeps the serialized form's version stable, instead of letting the
     * JVM derive one from the class shape, which changes whenever a field is added.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * The receiver is never read. Each call returns a new instance with every field filled, from
 * string literals and DepositType.GENERAL.
 */
fun ForeignStockHoldingResult.makeMockInstance(): ForeignStockHoldingResult {
    return ForeignStockHoldingResult(
        averageAcquisitionCostType = "1",
        code = "G0008",
        country = "ドイツ",
        currencyTypeLabel = "米ドル",
        currentPrice = "251.9",
        currentPriceDate = "2021-12-23",
        currentValue = "18332122",
        depositType = DepositType.GENERAL,
        exchangeRate = "130.08",
        name ="アディダス",
        orderAmount ="1000",
        positionAmount ="6000",
        profitLoss ="1230",
        profitLossRatio ="33",
        sellablePositionAmount ="500",
        sellablePositionAmountFractional ="0",
        ticker = "ADS"
    )
}
