/*
 * Style callback for text in the layout animation view that sets the theme's inverted text colour
 * and the default bold typeface.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import android.graphics.Typeface
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object LayoutAnimationViewTextStyle : (StyleBuilder, Context) -> Unit{
    override fun invoke(styleOf: StyleBuilder, context: Context) {
        styleOf.setColorAttr(R.attr.lg_color_text_invert)
        styleOf.setTypeFace(Typeface.DEFAULT_BOLD)
    }
}
