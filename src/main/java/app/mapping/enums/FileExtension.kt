/*
 * Takes the text after the last dot in the URI's last path segment and matches it, ignoring case,
 * against the group's extensions; a missing segment gives false.
 */
package app.mapping.enums

import android.net.Uri
import jp.ne.alravel.sasanqua.enums.FileExtensionForImage
import jp.ne.alravel.sasanqua.enums.FileExtensionGroup

fun FileExtensionGroup.isImageUrl(url: Uri) = url.lastPathSegment?.split(".")?.lastOrNull()?.let { extension ->
    when (this) {
        FileExtensionGroup.IMAGE -> FileExtensionForImage.values().map { it.rawValue }.toSet()
    }.any { it.equals(extension, true) }
} ?: false
