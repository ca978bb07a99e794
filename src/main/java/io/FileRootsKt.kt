package io

import java.io.File

// Length of the path's root prefix; 0 means the path is relative.
private fun String.rootLength(): Int {
    val separatorIndex = indexOf(File.separatorChar)
    if (separatorIndex == 0) {
        // Network path: the root spans the host and share parts
        if (length > 1 && this[1] == File.separatorChar) {
            // For example, //host/share/dir gives root length 13, covering the host and share.
            val nextSameSeparator = this.indexOf(File.separatorChar, 2)
            if (nextSameSeparator >= 0) {
                val nextSeparator = this.indexOf(File.separatorChar, nextSameSeparator + 1)
                return if (nextSeparator >= 0) nextSeparator + 1 else this.length
            }
        }
        return 1
    }
    // Drive prefix: C:/x gives 3.
    if (separatorIndex > 0 && this[separatorIndex - 1] == ':') {
        return separatorIndex + 1
    }
    // A trailing colon with no separator, as in C:, makes the whole string the root.
    if (separatorIndex == -1 && this.endsWith(':')) {
        return this.length
    }
    return 0
}

fun File.isRooted() = path.rootLength() > 0
