/*
 * Offers getLocalizedName as a top-level call and under ten other extension names, so screens can
 * use whichever name they call. Every form passes the context and optional suffix on unchanged and
 * returns the same string.
 */
package app.util

import android.content.Context

/*
 * The other names under which screens ask for an enum's localized name; each is getLocalizedName.
 */

fun getLocalizedName(value: Enum<*>, context: Context, suffix: String? = null): String =
    value.getLocalizedName(context, suffix)

/**
 * The suffix defaults to null in every form, so leaving it out and passing null give the same
 * result.
 */
fun Enum<*>.localizedName(context: Context, suffix: String? = null): String = getLocalizedName(context, suffix)

fun Enum<*>.getLocalizedVariantName(context: Context, suffix: String? = null): String = getLocalizedName(context, suffix)

fun Enum<*>.toEnumString(context: Context, suffix: String? = null): String = getLocalizedName(context, suffix)

fun Enum<*>.toDisplayString(context: Context, suffix: String? = null): String = getLocalizedName(context, suffix)

fun Enum<*>.getTypeName(context: Context, suffix: String? = null): String = getLocalizedName(context, suffix)

/**
 * This form takes a Context, so it is a different call from the enum's own name, which gives the
 * declared constant name.
 */
fun Enum<*>.getName(context: Context, suffix: String? = null): String = getLocalizedName(context, suffix)

fun Enum<*>.displayString(context: Context, suffix: String? = null): String = getLocalizedName(context, suffix)

fun Enum<*>.displayName(context: Context, suffix: String? = null): String = getLocalizedName(context, suffix)

fun Enum<*>.typeLabel(context: Context, suffix: String? = null): String = getLocalizedName(context, suffix)

fun Enum<*>.toLocalizedName(context: Context, suffix: String? = null): String = getLocalizedName(context, suffix)
