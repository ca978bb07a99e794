/*
 * Two investing-experience constants, with and without experience, with a companion that converts
 * each to and from its raw string.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class InvestingExperienceType(val rawValue: String) {
    HAVE_EXPERIENCE("HAVE_EXPERIENCE"),
    NO_EXPERIENCE("NO_EXPERIENCE");

    companion object : ValueConverter<InvestingExperienceType> {
        override fun decode(value: Any?): InvestingExperienceType? {
            if (value == null) {
                return null
            }
            // The result is nullable, so a missing or unknown value is distinct from
            // NO_EXPERIENCE.
            return values().firstOrNull { e -> e.rawValue == value }
        }

        override fun toRawValue(value: InvestingExperienceType): String {
            return value.rawValue
        }
    }
}
