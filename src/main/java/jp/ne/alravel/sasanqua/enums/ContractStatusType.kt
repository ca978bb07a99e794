/*
 * Converts the contract status values (not, partially or fully contracted) to and from stored
 * strings via the companion ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class ContractStatusType(val rawValue: String) {
    NOT_CONTRACTED("NOT_CONTRACTED"),
    PARTIALLY_CONTRACTED("PARTIALLY_CONTRACTED"),
    FULLY_CONTRACTED("FULLY_CONTRACTED"),
    ;

    companion object : ValueConverter<ContractStatusType> {
        override fun decode(value: Any?): ContractStatusType? {
            if (value == null) return null
            // Input is compared with equals against the raw string, so a non-String value never
            // matches and returns null.
            return ContractStatusType.values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: ContractStatusType): String {
            return value.rawValue
        }
    }
}
