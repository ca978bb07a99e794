/*
 * Joins a base path with a relative path, adding a separator only when needed.
 */
package io

import java.io.File

infix fun File.resolve(relative: File): File {
    // A rooted relative path replaces the base entirely.
    if (relative.isRooted()) return relative
    var baseName = toString()
    if (baseName.isNotEmpty() && !baseName.endsWith(File.separatorChar))
        return File(baseName + File.separatorChar + relative)
    else
        return File(baseName + relative)
}

infix fun File.resolve(relative: String): File = this resolve File(relative)
