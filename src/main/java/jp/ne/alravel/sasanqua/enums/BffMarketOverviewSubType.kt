/*
 * Names the market overview sub-sections, covering domestic session points, foreign markets and
 * currency exchanges. Each is converted to and from its stored string through ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class BffMarketOverviewSubType(val rawValue: String) {
    TODAY_MARKET("TODAY_MARKET"),
    MORNING_MARKET_OPENING("MORNING_MARKET_OPENING"),
    MORNING_MARKET_CLOSING("MORNING_MARKET_CLOSING"),
    AFTERNOON_MARKET_CLOSING("AFTERNOON_MARKET_CLOSING"),
    GROWTH_MARKET("GROWTH_MARKET"),
    US_MARKET("US_MARKET"),
    EU_MARKET("EU_MARKET"),
    FOREIGN_EXCHANGE("FOREIGN_EXCHANGE"),
    US_EXCHANGE("US_EXCHANGE"),
    EU_EXCHANGE("EU_EXCHANGE"),
    AUSTRALIA_EXCHANGE("AUSTRALIA_EXCHANGE");


    companion object : ValueConverter<BffMarketOverviewSubType> {
        /**
         * Returns null for null input and for any value not equal to one of the eleven raw values,
         * such as "JP_MARKET".
         */
        override fun decode(value: Any?): BffMarketOverviewSubType? {
            if (value == null) {
                return null
            }
            var type: BffMarketOverviewSubType? = null
            values().forEach {
                if (it.rawValue == value) {
                    type = it
                    return@forEach
                }
            }
            return type
        }

        /**
         * encode(US_EXCHANGE) yields "US_EXCHANGE", which decode maps back to US_EXCHANGE.
         */
        override fun encode(value: BffMarketOverviewSubType): String = value.rawValue
    }
}
