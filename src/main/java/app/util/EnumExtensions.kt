/*
 * Looks up the string resource enums.<enum class simple name>.<constant name>, with an optional
 * suffix segment, and returns the key itself when no such resource exists.
 */
package app.util

import android.content.Context

val Enum<*>.typeName: String
    get() = this.javaClass.simpleName

fun Enum<*>.getLocalizedName(context: Context, suffix: String? = null): String {
    val label = "enums.${typeName}.$name" + if (suffix != null) ".$suffix" else ""
    val resources = context.resources
    val labelId = resources.getIdentifier(label, "string", context.packageName)
    return if (labelId != 0) resources.getString(labelId) else label
}
