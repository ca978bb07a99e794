/*
 * Converts financial asset bands to and from stored strings through a ValueConverter companion,
 * where encode writes rawValue and decode searches the entries for it.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class FinancialAssetType(val rawValue: String) {
    /**
     * Each rawValue repeats its entry name, so renaming an entry changes the stored string unless
     * rawValue is kept.
     */
    MILLION_YEN_LESS_THAN_3("MILLION_YEN_LESS_THAN_3"),
    MILLION_YEN_MORE_THAN_3("MILLION_YEN_MORE_THAN_3"),
    MILLION_YEN_MORE_THAN_5("MILLION_YEN_MORE_THAN_5"),
    MILLION_YEN_MORE_THAN_10("MILLION_YEN_MORE_THAN_10"),
    MILLION_YEN_MORE_THAN_20("MILLION_YEN_MORE_THAN_20"),
    MILLION_YEN_MORE_THAN_30("MILLION_YEN_MORE_THAN_30"),
    MILLION_YEN_MORE_THAN_50("MILLION_YEN_MORE_THAN_50"),
    MILLION_YEN_MORE_THAN_100("MILLION_YEN_MORE_THAN_100"),
    OTHER("OTHER");

    companion object : ValueConverter<FinancialAssetType> {
        override fun encode(value: FinancialAssetType): String = value.rawValue

        override fun decode(value: Any?): FinancialAssetType? {
            if (value == null) {
                return null
            }
            // Unknown text returns null.
            return values().find { it.rawValue == value }
        }

    }

}
