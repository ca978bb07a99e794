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

    // the setters and getters under the names the callers use
    @JvmName("assignTertiaryTypeface") fun setTertiaryTypeface(typeface: Typeface) { tertiaryTypeface = typeface }
    @JvmName("assignEmphasisTypeface") fun setEmphasisTypeface(typeface: Typeface) { emphasisTypeface = typeface }
    @JvmName("assignFallbackTypeface") fun setFallbackTypeface(typeface: Typeface) { fallbackTypeface = typeface }
    fun getTertiary(): Typeface = tertiaryTypeface
    fun getEmphasis(): Typeface = emphasisTypeface
    @JvmName("boldTypeface") fun getBoldTypeface(): Typeface = boldTypeface
    val regularSpec: Typeface get() = regularTypeface
}
