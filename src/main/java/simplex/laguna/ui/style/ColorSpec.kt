package simplex.laguna.ui.style

import android.content.Context
import androidx.core.content.ContextCompat
import simplex.laguna.ui.extensions.getColorFromTheme

/**
 * resolveColor returns null when color, colorAttr and colorRes are all null.
 */
interface ColorSpec {
    val color: Int?
    val colorAttr: Int?
    val colorRes: Int?

    fun resolveColor(context: Context): Int? = resolve(context, color, colorAttr, colorRes)

    companion object {
        // An explicit color wins over a theme attribute, which wins over a color resource.
        fun resolve(context: Context, color: Int?, colorAttr: Int?, colorRes: Int?): Int? = when {
            color != null -> if (context.isThemeAttribute(color)) context.getColorFromTheme(color) else color
            colorAttr != null -> context.getColorFromTheme(colorAttr)
            colorRes != null -> ContextCompat.getColor(context, colorRes)
            else -> null
        }

        /** The companion itself, for callers that write `ColorSpec.DEFAULT.resolveFallback(...)`. */
        val DEFAULT: Companion get() = this

        fun resolveFallback(context: Context, color: Int?, colorAttr: Int?, colorRes: Int?): Int? =
            resolve(context, color, colorAttr, colorRes)
    }
}

/**
 * Whether [value], handed where a colour goes, is a theme attribute's id (R.attr.…): the screens
 * give the colour members both, and an attribute is read from the theme.
 */
private fun Context.isThemeAttribute(value: Int): Boolean =
    (value ushr 24 == 0x7f || value ushr 24 == 0x01) && runCatching { resources.getResourceTypeName(value) }.getOrNull() == "attr"
