/*
 * Lists eight asset categories: Japanese and foreign stocks, margin positions, asset balance, and
 * domestic and foreign funds and bonds. Each is converted to and from a stored string through
 * ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class CyveTraType(val rawValue: String) {
    JAPANESE_STOCK("JAPANESE_STOCK"),
    MARGIN_POSITION("MARGIN_POSITION"),
    FOREIGN_STOCK("FOREIGN_STOCK"),
    ASSET_BALANCE("ASSET_BALANCE"),
    DOMESTIC_FUND("DOMESTIC_FUND"),
    FOREIGN_FUND("FOREIGN_FUND"),
    DOMESTIC_BOND("DOMESTIC_BOND"),
    FOREIGN_BOND("FOREIGN_BOND");

    companion object : ValueConverter<CyveTraType> {
        /**
         * Returns the constant whose rawValue equals the input, such as "FOREIGN_BOND" to
         * FOREIGN_BOND, and null otherwise.
         */
        override fun decode(value: Any?): CyveTraType? {
            if (value == null) {
                return null
            }
            var type: CyveTraType? = null
            values().forEach {
                if (it.rawValue == value) {
                    type = it
                    return@forEach
                }
            }
            return type
        }

        override fun encode(value: CyveTraType): String = value.rawValue
    }
}
