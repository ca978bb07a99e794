/*
 * Names three market overview categories, domestic, foreign and exchange, and converts them to and
 * from stored strings through ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class BffMarketOverviewType(val rawValue: String) {
    DOMESTIC("DOMESTIC"),
    FOREIGN("FOREIGN"),
    EXCHANGE("EXCHANGE");

    companion object : ValueConverter<BffMarketOverviewType> {
        /**
         * Matching is exact and case-sensitive: "FOREIGN" decodes to FOREIGN, and "Foreign"
         * decodes to null.
         */
        override fun decode(value: Any?): BffMarketOverviewType? {
            if (value == null) {
                return null
            }
            var type: BffMarketOverviewType? = null
            values().forEach {
                if (it.rawValue == value) {
                    type = it
                    return@forEach
                }
            }
            return type
        }

        override fun encode(value: BffMarketOverviewType): String = value.rawValue
    }
}
