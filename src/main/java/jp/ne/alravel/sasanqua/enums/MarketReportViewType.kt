/*
 * Maps each report view type to its stored string through the companion. Decode turns a raw value
 * into a constant, and encode turns a constant back into its rawValue.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class MarketReportViewType(val rawValue: String) {
    ALL_REPORTS("ALL_REPORTS"),
    BROWSABLE_REPORTS("BROWSABLE_REPORTS"),
    INFORMATION("INFORMATION");

    companion object : ValueConverter<MarketReportViewType> {
        override fun decode(value: Any?): MarketReportViewType? = when (value) {
            null -> null
            else -> values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: MarketReportViewType): String = value.rawValue
    }
}
