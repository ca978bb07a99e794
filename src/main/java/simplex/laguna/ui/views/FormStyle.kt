/*
 * Defines shared StyleRule values for form titles and content, each built from a Context through
 * styleOf; the object registers itself with StyleRegistry when it is first accessed.
 */
package simplex.laguna.ui.views

import simplex.laguna.ui.R
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import tuple.StyleRegistry
import org.jetbrains.anko.dimen as dimenPx
import org.jetbrains.anko.dip as dp

object FormStyle {

    init {
        // Kotlin runs init blocks and property initializers in declaration order, so registration
        // happens before the rules below are assigned.
        StyleRegistry.register(this)
    }

    var titleContainerDefault: StyleRule = styleOf { context ->
        setWidth(dp(context, 110))
        setMarginTop(dp(context, 17))
        setMarginLeft(dp(context, 5))
        setPaddingLeft(dp(context, 5))
    }
        private set

    var titleDefault: StyleRule = styleOf { context ->
        setFontSize(dimenPx(context, R.dimen.lg_font_size_7))
    }
        private set

    private var contentDefault: StyleRule = styleOf { context ->
        setPaddingTop(
            dp(context, 10)
        )
        setPaddingRight(dp(context, 10))
    }
}
