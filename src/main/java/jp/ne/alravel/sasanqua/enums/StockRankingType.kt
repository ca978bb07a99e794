/*
 * Ranking criteria, namely price rise, price fall, trading value and market cap, each converted to
 * and from its raw string by the companion object.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class StockRankingType(val rawValue: kotlin.String) {
    /** 値上がり率 */
    PRICE_UP("PRICE_UP"),
    /** 値下がり率 */
    PRICE_DOWN("PRICE_DOWN"),
    /** 売買代金 */
    TRADING_PRICE("TRADING_PRICE"),
    /** 時価総額 */
    MARKET_CAP("MARKET_CAP")
    ;

    companion object : ValueConverter<StockRankingType> {
        override fun decode(value: Any?): StockRankingType? {
            if (value == null) {
                return null
            }

            // Null or an unknown string yields null, not an exception.
            return StockRankingType.values().find { it.rawValue == value }
        }

        override fun encode(value: StockRankingType): String {
            return value.rawValue
        }
    }
}
