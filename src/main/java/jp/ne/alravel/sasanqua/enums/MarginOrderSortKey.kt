/*
 * Names the sort keys for the reserved order list, by profit or by limited date in either
 * direction, each backed by a raw string equal to its name and converted by the companion
 * ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 予約注文一覧のソート設定
 */
enum class MarginOrderSortKey(val rawValue: String) {
    ASC_PROFIT("ASC_PROFIT"),
    DESC_PROFIT("DESC_PROFIT"),
    ASC_LIMITED_DATE("ASC_LIMITED_DATE"),
    DESC_LIMITED_DATE("DESC_LIMITED_DATE");

    companion object  : ValueConverter<MarginOrderSortKey> {
        /**
         * Unmatched or null input gives null.
         */
        override fun decode(value: Any?): MarginOrderSortKey? {
            if (value == null) return null
            val values = values()
            for (key in values) {
                if (key.rawValue == value) {
                    return key
                }
            }
            return null
        }

        override fun encode(value: MarginOrderSortKey): String {
            return value.rawValue
        }
    }
}
