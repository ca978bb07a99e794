package simplex.laguna.ui.style.styles

import android.graphics.Typeface
import tuple.StyleRegistry

/**
 * Central holder for application typefaces.
 *
 * Holds the typefaces used by the UI styles. This object
 * registers itself with [StyleRegistry].
 */
@Suppress("MemberVisibilityCanBePrivate")
object AppTypefaces {

    /**
     * Runs before the property initializers below, because Kotlin initializes in declaration
     * order, so the typeface fields are still unset when registered.
     */
    init {
        StyleRegistry.register(this)
    }

    var regularTypeface: Typeface = Typeface.DEFAULT
        private set
    var boldTypeface: Typeface = Typeface.DEFAULT_BOLD
        private set
    var secondaryTypeface: Typeface = Typeface.DEFAULT
        private set
    /**
     * Unlike the three above, these setters are public.
     */
    var tertiaryTypeface: Typeface = Typeface.DEFAULT
    var emphasisTypeface: Typeface = Typeface.DEFAULT_BOLD
    var fallbackTypeface: Typeface = Typeface.DEFAULT
}
