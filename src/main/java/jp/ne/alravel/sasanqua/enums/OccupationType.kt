/*
 * Enumerates occupation categories, each stored as a string equal to its constant name. The
 * companion acts as the ValueConverter that turns stored strings into constants and back.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class OccupationType(val rawValue: String) {
    PRACTITIONER("PRACTITIONER"),
    HOSPITAL_DOCTOR("HOSPITAL_DOCTOR"),
    LAWYERS_CPA("LAWYERS_CPA"),
    CIVIL_SERVANT_MANAGEMENT_POSITION("CIVIL_SERVANT_MANAGEMENT_POSITION"),
    CIVIL_SERVANT_NON_MANAGEMENT_POSITION("CIVIL_SERVANT_NON_MANAGEMENT_POSITION"),
    OFFICER_OF_LISTED_COMPANY("OFFICER_OF_LISTED_COMPANY"),
    OFFICER_OF_UNLISTED_COMPANY("OFFICER_OF_UNLISTED_COMPANY"),
    EMPLOYEE("EMPLOYEE"),
    EMPLOYEE_OF_LISTED_COMPANY("EMPLOYEE_OF_LISTED_COMPANY"),
    EMPLOYEE_OF_UNLISTED_COMPANY("EMPLOYEE_OF_UNLISTED_COMPANY"),
    OFFICER_OF_ASSOCIATIONS("OFFICER_OF_ASSOCIATIONS"),
    EMPLOYEES_OF_ASSOCIATIONS("EMPLOYEES_OF_ASSOCIATIONS"),
    TEACHER("TEACHER"),
    SELF_EMPLOYED("SELF_EMPLOYED"),
    AGRICULTURE_FORESTRY_AND_FISHERIES("AGRICULTURE_FORESTRY_AND_FISHERIES"),
    WITHOUT_AN_OCCUPATION("WITHOUT_AN_OCCUPATION"),
    UNKNOWN("UNKNOWN"),
    HOUSEWIFE_HOUSEHUSBAND("HOUSEWIFE_HOUSEHUSBAND"),
    STUDENT("STUDENT"),
    PARTTIME_TEMPORARY_AND_CONTRACT_EMPLOYEE("PARTTIME_TEMPORARY_AND_CONTRACT_EMPLOYEE");

    companion object : ValueConverter<OccupationType> {
        /**
         * A null input returns null at once. Any other input is compared by equals with each
         * rawValue in declaration order, so an Int or a lowercase "student" also yields null
         * rather than an error.
         */
        override fun decode(value: Any?): OccupationType? = when (value) {
            null -> null
            else -> values().firstOrNull { it.rawValue == value }
        }

        /**
         * encode(STUDENT) returns "STUDENT", which decode maps back to STUDENT.
         */
        override fun encode(value: OccupationType): String = value.rawValue
    }
}
