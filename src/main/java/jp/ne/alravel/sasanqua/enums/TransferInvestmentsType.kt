/*
 * Names the two ways an investment trust transfer can go and converts each to and from a string
 * equal to its constant name.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 投資信託移管の種別.
 */
enum class TransferInvestmentsType(val rawValue: String) {
    TO_SUBSTITUTE("TO_SUBSTITUTE"),
    TO_PROTECT("TO_PROTECT");

    companion object TransferInvestmentsTypeConverter : ValueConverter<TransferInvestmentsType> {
        override fun decode(value: Any?): TransferInvestmentsType? {
            if (value == null) return null
            // A value that is not exactly "TO_SUBSTITUTE" or "TO_PROTECT" decodes to null.
            return TransferInvestmentsType.values().firstOrNull() { it.rawValue == value }
        }

        override fun encode(value: TransferInvestmentsType): String {
            return value.rawValue
        }
    }
}
