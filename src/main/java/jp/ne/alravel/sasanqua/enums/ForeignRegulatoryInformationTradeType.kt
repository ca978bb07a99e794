/*
 * Converts Sell and Buy to and from stored code strings through a ValueConverter companion.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class ForeignRegulatoryInformationTradeType(val rawValue: String) {
    /**
     * Stored codes differ from entry names, so decode("1") gives Sell, while decode("Sell") or the
     * Int 1 gives null.
     */
    Sell("1"),
    Buy("3");

    companion object : ValueConverter<ForeignRegulatoryInformationTradeType> {
        override fun encode(value: ForeignRegulatoryInformationTradeType): String = value.rawValue

        override fun decode(value: Any?): ForeignRegulatoryInformationTradeType? {
            if (value == null) {
                return null
            }
            return values().find { it.rawValue == value }
        }

    }

}
