/*
 * Converts the watched value kinds, price or ratio to the previous close, to and from raw strings
 * through a companion delegating to RawValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 監視対象種別
 */
enum class PriceAlertType(val rawValue: String) {
    /**
     * 価格
     */
    PRICE("PRICE"),

    /**
     * 前日終値比
     */
    RATIO("RATIO");

    companion object : ValueConverter<PriceAlertType> by RawValueConverter()

    private class RawValueConverter : ValueConverter<PriceAlertType> {
        override fun encode(value: PriceAlertType): String = value.rawValue

        /**
         * These strings match PriceAlertTargetPriceType's, so decoding "RATIO" picks a type only
         * by which converter is called.
         */
        override fun decode(value: Any?): PriceAlertType? = when (value) {
            null -> null
            else -> PriceAlertType.values().find { it.rawValue == value }
        }
    }
}
