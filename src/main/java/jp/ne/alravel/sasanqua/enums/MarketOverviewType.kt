/*
 * Pairs each market overview kind with the string it is stored as, and the companion's decode and
 * encode convert between the two through rawValue.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class MarketOverviewType(val rawValue: String) {
    DOMESTIC_NEWS("DOMESTIC_NEWS"),
    FOREIGN_STOCK_NEWS("FOREIGN_STOCK_NEWS"),
    FOREIGN_EXCHANGE_NEWS("FOREIGN_EXCHANGE_NEWS");

    companion object : ValueConverter<MarketOverviewType> {
        override fun decode(value: Any?): MarketOverviewType? = when (value) {
            null -> null
            else -> values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: MarketOverviewType): String = value.rawValue
    }
}
