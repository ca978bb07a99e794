/*
 * Two contract-type constants and their string conversion; decode matches exactly and is
 * case-sensitive.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class GeneralContractType(val rawValue: String) {
    NEVER_EXPIRES("NEVER_EXPIRES"),
    SIX_MONTHS("SIX_MONTHS");

    companion object : ValueConverter<GeneralContractType> {
        override fun decode(value: Any?): GeneralContractType? {
            // A null input returns null before the scan, the same result an unmatched value gives.
            if (value == null) {
                return null
            }
            return values().firstOrNull { e -> e.rawValue == value }
        }

        override fun toRawValue(value: GeneralContractType): String {
            return value.rawValue
        }
    }
}
