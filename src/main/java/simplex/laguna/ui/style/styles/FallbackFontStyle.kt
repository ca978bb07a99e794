package simplex.laguna.ui.style.styles

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

/**
 * Style applying the fallback font to text components.
 *
 * This style reuses the existing [AppTypefaces] instance.
 */
object FallbackFontStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(
        styleOf: StyleBuilder,
        context: Context,
    ) {
        // Reads the shared field on each call, so later assignments to AppTypefaces apply.
        styleOf.setTypeFace(AppTypefaces.fallbackTypeface)
    }
}
