/*
 * Names the settlement methods, separate or batch, as raw strings equal to their names, converted
 * both ways by the companion ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** 返済方法 */
enum class MarginSettlementBatchType(val rawValue: String) {
    /** 個別 */
    SEPARATE("SEPARATE"),
    /** 一括 */
    BATCH("BATCH");

    companion object  : ValueConverter<MarginSettlementBatchType> {
        /**
         * Decoding "BATCH" gives BATCH; any other spelling, a non-String value or null gives null.
         */
        override fun decode(value: Any?): MarginSettlementBatchType? {
            if (value == null) return null
            val values = values()
            for (type in values) {
                if (type.rawValue == value) {
                    return type
                }
            }
            return null
        }

        override fun encode(value: MarginSettlementBatchType): String {
            return value.rawValue
        }
    }
}
