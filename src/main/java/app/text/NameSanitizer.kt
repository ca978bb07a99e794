/*
 * Replaces each character that is not a Unicode letter or digit with an underscore.
 */
package app.text

import kotlin.text.Regex

object NameSanitizer {
    private val nonAlphanumericPattern: Regex = "[^\\p{L}\\p{Digit}]".toRegex()

    @JvmStatic
    fun sanitize(name: String): String = nonAlphanumericPattern.replace(name, "_")
}
