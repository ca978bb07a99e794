/*
 * Four home-section constants with a raw-string converter. toHomePanelType accepts only String?
 * and delegates to decode, so it gives the same results as decode, including null for null or
 * unknown input.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class HomeSectionType(val rawValue: String) {
    MARKET("MARKET"),
    ASSETS("ASSETS"),
    OWNED("OWNED"),
    FAVORITE("FAVORITE");

    companion object : ValueConverter<HomeSectionType> {
        /** The name the home setting table uses for decode. */
        fun toHomePanelType(value: String?): HomeSectionType? = decode(value)

        override fun decode(value: Any?): HomeSectionType? {
            if (value == null) {
                return null
            }
            // For example, "ASSETS" yields ASSETS, while "Assets" or "ASSETS " yields null.
            return values().firstOrNull { e -> e.rawValue == value }
        }

        override fun toRawValue(value: HomeSectionType): String {
            return value.rawValue
        }
    }
}
