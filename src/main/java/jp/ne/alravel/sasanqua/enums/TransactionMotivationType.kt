/*
 * Enumerates how a customer came to trade, with a converter whose encode returns rawValue and
 * whose decode maps it back. Because every rawValue is distinct, encode followed by decode gives
 * back the same constant.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 取引動機の種別.
 */
enum class TransactionMotivationType(val rawValue: String) {
    INTRODUCED("INTRODUCED"),
    DM_OR_LETTER("DM_OR_LETTER"),
    VISIT_FROM_US("VISIT_FROM_US"),
    TELL_FROM_US("TELL_FROM_US"),
    POSTING_AD("POSTING_AD"),
    BRANCH_AD("BRANCH_AD"),
    POSTER("POSTER"),
    SEMINAR("SEMINAR"),
    RELATIVES_OR_ACQUAINTANCES("RELATIVES_OR_ACQUAINTANCES"),
    COMING_TO_BRANCH("COMING_TO_BRANCH"),
    HOMEPAGE("HOMEPAGE"),
    NEWSPAPER_TV_AD("NEWSPAPER_TV_AD"),
    OTHER("OTHER");

    companion object TransactionMotivationTypeConverter : ValueConverter<TransactionMotivationType> {
        override fun decode(value: Any?): TransactionMotivationType? {
            if (value == null) return null
            // Matching is exact and case-sensitive: null input, a non-String value or a string
            // such as "other" in lower case all give null.
            return TransactionMotivationType.values().firstOrNull() { it.rawValue == value }
        }

        override fun encode(value: TransactionMotivationType): String {
            return value.rawValue
        }
    }
}
