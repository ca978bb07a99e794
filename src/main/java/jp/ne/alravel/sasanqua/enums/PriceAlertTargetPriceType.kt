/*
 * Converts set price kinds, price or ratio to the previous close, to and from raw strings via a
 * companion delegating to RawValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 設定価格種別
 */
enum class PriceAlertTargetPriceType(val rawValue: String) {
    /**
     * 価格
     */
    PRICE("PRICE"),

    /**
     * 前日終値比
     */
    RATIO("RATIO");

    companion object : ValueConverter<PriceAlertTargetPriceType> by RawValueConverter()

    private class RawValueConverter : ValueConverter<PriceAlertTargetPriceType> {
        override fun encode(value: PriceAlertTargetPriceType): String {
            return value.rawValue
        }

        /**
         * PriceAlertType uses the same strings, so "PRICE" decodes to this type's PRICE only
         * because this converter is the one called.
         */
        override fun decode(value: Any?): PriceAlertTargetPriceType? = when (value) {
            null -> null
            else -> PriceAlertTargetPriceType.values().find { it.rawValue == value }
        }
    }
}
