/*
 * Quick quote detail kinds whose raw values are four-digit codes rather than constant names, so
 * decode must be given the code, not the name.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** クイック気配詳細種別 */
enum class QuickQuoteDetailType(val rawValue: kotlin.String) {
    /** 通常 */
    GENERAL("0101"),
    /** スペシャル */
    SPECIAL("0102"),
    /** 前日 */
    PREVIOUS("0107"),
    /** スペシャル・ストップ */
    SPECIAL_STOP("0108"),
    /** 逐次 */
    SEQUENTIAL("0118"),
    /** 逐次・ストップ */
    SEQUENTIAL_STOP("0119"),
    /** 取引 */
    TRANSACTION("0120")
    ;

    companion object : ValueConverter<QuickQuoteDetailType> {
        override fun decode(value: Any?): QuickQuoteDetailType? {
            if (value == null) {
                return null
            }

            // Matching is by exact string: "0107" yields PREVIOUS, while "107" or "PREVIOUS"
            // yields null.
            return QuickQuoteDetailType.values().find { it.rawValue == value }
        }

        override fun encode(value: QuickQuoteDetailType): String {
            return value.rawValue
        }
    }
}
