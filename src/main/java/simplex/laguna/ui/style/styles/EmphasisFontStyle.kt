package simplex.laguna.ui.style.styles

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

/**
 * Style applying the emphasis font to text components.
 *
 * This style reuses the existing [AppTypefaces] instance and avoids
 * allocating new typefaces on each invocation.
 */
object EmphasisFontStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(
        styleOf: StyleBuilder,
        context: Context,
    ) {
        // Reads the shared field on every call, so a typeface assigned to AppTypefaces later is
        // used from then on.
        styleOf.setTypeFace(AppTypefaces.emphasisTypeface)
    }
}
