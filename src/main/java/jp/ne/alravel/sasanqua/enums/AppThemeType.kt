/*
 * Represents the light and dark app themes and converts them to and from their stored strings
 * through ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class AppThemeType(val rawValue: String) {
    LIGHT("LIGHT"),
    DARK("DARK");

    companion object : ValueConverter<AppThemeType> {
        /**
         * Returns null when the value is null or matches neither "LIGHT" nor "DARK" exactly.
         */
        override fun decode(value: Any?): AppThemeType? {
            if (value == null) {
                return null
            }
            var appThemeType: AppThemeType? = null
            values().forEach {
                if (it.rawValue == value) {
                    appThemeType = it
                    return@forEach
                }
            }
            return appThemeType
        }

        override fun encode(value: AppThemeType): String = value.rawValue
    }
}
