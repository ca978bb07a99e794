package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import java.time.LocalTime

import jp.ne.alravel.sasanqua.enums.Currency
import jp.ne.alravel.sasanqua.enums.ExchangeRegion

/**
 * モバイルお気に入り外国株の詳細情報モデル
 *
 * @property change 騰落額
 * @property changeRatio 騰落率
 * @property code コード
 * @property currency 通貨
 * @property currentPrice 現在値
 * @property currentPriceDate 現在値時刻日付
 * @property currentPriceTime 現在値時刻
 * @property exchangeRegion 取引所地域
 * @property lastClosePrice 終値
 * @property lastClosePriceDate 終値日付
 * @property name 外国株名
 * @property ticker ティッカーシンボル
 */
data class FavoriteForeignStockDetailResult(
        val change: String? = null,
        val changeRatio: String? = null,
        val code: String? = null,
        val currency: Currency? = null,
        val currentPrice: String? = null,
        val currentPriceDate: String? = null,
        val currentPriceTime: LocalTime? = null,
        val exchangeRegion: ExchangeRegion? = null,
        val lastClosePrice: String? = null,
        val lastClosePriceDate: String? = null,
        val name: String? = null,
        val ticker: String? = null

): Serializable {

    /**
     * Keep this value fixed. Changing it causes InvalidClassException when reading instances
     * written under the old value.
     */
    companion object {
        //Serialised class
        private const val serialVersionUID: Long = 1
    }
}

/**
 * モックインスタンスを作成
 */
fun FavoriteForeignStockDetailResult.makeMockInstance(): FavoriteForeignStockDetailResult {
    // Builds a new instance from constants only. Prices and dates are plain strings, but
    // currentPriceTime goes through LocalTime.parse, which throws DateTimeParseException on a
    // malformed value.
    return FavoriteForeignStockDetailResult(
            change = "5.39",
            changeRatio = "3.7",
            code = "A0030",
            currency = Currency.USD,
            currentPrice = "150.82",
            currentPriceDate = "2023-02-03",
            currentPriceTime = LocalTime.parse("15:00:00"),
            exchangeRegion = ExchangeRegion.USA,
            lastClosePrice = "140.82",
            lastClosePriceDate = "2023-02-02",
            name = "Apple",
            ticker = "AAPL"
    )
}
