/*
 * Converts file extension groups, of which IMAGE is the only one, to and from stored strings
 * through a ValueConverter companion.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class FileExtensionGroup(val rawValue: String) {
    IMAGE("IMAGE");

    companion object : ValueConverter<FileExtensionGroup> {
        override fun encode(value: FileExtensionGroup): String = value.rawValue

        override fun decode(value: Any?): FileExtensionGroup? {
            if (value == null) {
                return null
            }
            // Anything other than the String "IMAGE" gives null.
            return values().find { it.rawValue == value }
        }

    }

}
