/*
 * Lists the news categories with the strings they are stored as, and lets the companion convert
 * between them: decode looks up a constant from a value, and encode returns its rawValue.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class NewsCategory(val rawValue: String) {
    MARKET_OVERVIEW_DOMESTIC_STOCK_TODAY("MARKET_OVERVIEW_DOMESTIC_STOCK_TODAY"),
    MARKET_OVERVIEW_DOMESTIC_EXCHANGE("MARKET_OVERVIEW_DOMESTIC_EXCHANGE"),
    MARKET_OVERVIEW_DOMESTIC_MARKET_LUNCH_TIME_COMMENT("MARKET_OVERVIEW_DOMESTIC_MARKET_LUNCH_TIME_COMMENT"),
    MARKET_OVERVIEW_DOMESTIC_MARKET_OPENING_COMMENT("MARKET_OVERVIEW_DOMESTIC_MARKET_OPENING_COMMENT"),
    MARKET_OVERVIEW_DOMESTIC_MARKET_CLOSING_COMMENT("MARKET_OVERVIEW_DOMESTIC_MARKET_CLOSING_COMMENT"),
    MARKET_OVERVIEW_DOMESTIC_EMERGING("MARKET_OVERVIEW_DOMESTIC_EMERGING"),
    MARKET_OVERVIEW_US_STOCK("MARKET_OVERVIEW_US_STOCK"),
    MARKET_OVERVIEW_LONDON_STOCK("MARKET_OVERVIEW_LONDON_STOCK"),
    MARKET_OVERVIEW_NY_EXCHANGE("MARKET_OVERVIEW_NY_EXCHANGE"),
    MARKET_OVERVIEW_LONDON_EXCHANGE("MARKET_OVERVIEW_LONDON_EXCHANGE"),
    MARKET_OVERVIEW_SYDNEY_EXCHANGE("MARKET_OVERVIEW_SYDNEY_EXCHANGE");

    companion object : ValueConverter<NewsCategory> {
        /**
         * The match uses equals on the whole string, so it is case-sensitive and any non-String
         * value finds nothing. decode("MARKET_OVERVIEW_US_STOCK") gives MARKET_OVERVIEW_US_STOCK,
         * while decode("market_overview_us_stock") gives null.
         */
        override fun decode(value: Any?): NewsCategory? = when (value) {
            null -> null
            else -> values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: NewsCategory): String = value.rawValue
    }
}
