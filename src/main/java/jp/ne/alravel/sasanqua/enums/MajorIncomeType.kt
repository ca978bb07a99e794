/*
 * Names the categories of a person's main income, from business and salary to pension or none,
 * each backed by a raw string equal to its name and converted by the companion ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** 主な収入区分 */
enum class MajorIncomeType(val rawValue: String) {
    /** 事業所得 */
    BUSINESS("BUSINESS"),
    /** 不動産所得 */
    REAL_ESTATE("REAL_ESTATE"),
    /** 給与 */
    SALARY("SALARY"),
    /** 株式配当、利子所得 */
    INTEREST_OR_DIVIDEND("INTEREST_OR_DIVIDEND"),
    /** 年金 */
    PENSION("PENSION"),
    /** 収入なし */
    NOTHING("NOTHING"),
    /** その他 */
    OTHER("OTHER");

    companion object  : ValueConverter<MajorIncomeType> {
        /**
         * Null or an unmatched value returns null rather than OTHER.
         */
        override fun decode(value: Any?): MajorIncomeType? {
            if (value == null) return null
            val values = values()
            for (type in values) {
                if (type.rawValue == value) {
                    return type
                }
            }
            return null
        }

        override fun encode(value: MajorIncomeType): String {
            return value.rawValue
        }
    }
}
