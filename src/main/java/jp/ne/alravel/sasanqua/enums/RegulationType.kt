/*
 * Trading, margin and odd-lot regulation kinds, each mapped one-to-one to a string of the same
 * spelling by the companion converter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** 規制種別 */
enum class RegulationType(val rawValue: kotlin.String) {
    /** 取引規制 */
    TRADING_REGULATION("TRADING_REGULATION"),
    /** 信用規制 */
    MARGIN_REGULATION("MARGIN_REGULATION"),
    /** 単元未満株規制 */
    ODD_LOT_STOCK_REGULATION("ODD_LOT_STOCK_REGULATION")
    ;

    companion object : ValueConverter<RegulationType> {
        override fun decode(value: Any?): RegulationType? {
            if (value == null) {
                return null
            }

            // A string outside these three rawValues decodes to null instead of throwing.
            return RegulationType.values().find { it.rawValue == value }
        }

        override fun encode(value: RegulationType): String {
            return value.rawValue
        }
    }
}
