/*
 * Chooses between the summary and list forms of margin holdings, each backed by a raw string equal
 * to its name and converted by the companion ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** 保有種別 */
enum class MarginHoldingType(val rawValue: String) {
    /** サマリ*/
    MARGIN_HOLDING_SUMMARY("MARGIN_HOLDING_SUMMARY"),
    /** 一覧 */
    MARGIN_HOLDING_LIST("MARGIN_HOLDING_LIST");

    companion object  : ValueConverter<MarginHoldingType> {
        /**
         * Returns null for null or any non-matching input.
         */
        override fun decode(value: Any?): MarginHoldingType? {
            if (value == null) return null
            val values = values()
            for (type in values) {
                if (type.rawValue == value) {
                    return type
                }
            }
            return null
        }

        override fun encode(value: MarginHoldingType): String {
            return value.rawValue
        }
    }
}
