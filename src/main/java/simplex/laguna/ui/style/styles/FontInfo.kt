package simplex.laguna.ui.style.styles

import android.graphics.Typeface

/**
 * The font families the "font-*" class rules choose between. Each resolves to one of the
 * typefaces held by [AppTypefaces]: the text families to the regular, bold and secondary faces,
 * the number families to the tertiary, emphasis and fallback faces.
 */
enum class LagunaTYPEFACE {
    DEFAULT_TEXT,
    TEXT_BOLD,
    TEXT_THIN,
    DEFAULT_NUMBER,
    NUMBER_BOLD,
    NUMBER_THIN;

    val typeface: Typeface
        get() = when (this) {
            DEFAULT_TEXT -> AppTypefaces.regularTypeface
            TEXT_BOLD -> AppTypefaces.boldTypeface
            TEXT_THIN -> AppTypefaces.secondaryTypeface
            DEFAULT_NUMBER -> AppTypefaces.tertiaryTypeface
            NUMBER_BOLD -> AppTypefaces.emphasisTypeface
            NUMBER_THIN -> AppTypefaces.fallbackTypeface
        }
}

/**
 * Font settings a style carries besides its size; a view styled with it gets the family's
 * typeface.
 */
data class FontInfo(
    val familyTag: LagunaTYPEFACE = LagunaTYPEFACE.DEFAULT_TEXT
)
