/*
 * Converts detail category kinds to and from stored strings through a ValueConverter companion
 * keyed on rawValue.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class DetailCategoryType(val rawValue: String) {
    STOCK("STOCK"),

    STOCKPRICE("STOCKPRICE"),
    CORPORATION("CORPORATION");

    companion object : ValueConverter<DetailCategoryType> {
        override fun encode(value: DetailCategoryType): String = value.rawValue

        override fun decode(value: Any?): DetailCategoryType? {
            if (value == null) {
                return null
            }
            // For example "STOCKPRICE" decodes to STOCKPRICE, while "STOCK_PRICE" decodes to null.
            return values().find { it.rawValue == value }
        }

    }

}
