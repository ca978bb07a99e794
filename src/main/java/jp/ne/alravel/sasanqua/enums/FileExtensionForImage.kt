/*
 * Converts image file extensions to and from stored strings through a ValueConverter companion
 * keyed on rawValue.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class FileExtensionForImage(val rawValue: String) {
    JPG("JPG"),
    JPEG("JPEG"),
    PNG("PNG");

    companion object : ValueConverter<FileExtensionForImage> {
        override fun encode(value: FileExtensionForImage): String = value.rawValue

        override fun decode(value: Any?): FileExtensionForImage? {
            if (value == null) {
                return null
            }
            // Matching is case-sensitive, so "JPG" decodes but "jpg" gives null.
            return values().find { it.rawValue == value }
        }

    }

}
