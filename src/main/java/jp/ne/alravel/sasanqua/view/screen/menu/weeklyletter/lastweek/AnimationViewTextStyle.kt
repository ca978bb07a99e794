/*
 * Style function for text that takes its color from the theme attribute lg_color_text_invert and
 * sets the platform's default bold typeface.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import android.graphics.Typeface
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object AnimationViewTextStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(style: StyleBuilder, context: Context) {
        style.setColorAttr(R.attr.lg_color_text_invert)
        style.setTypeFace(Typeface.DEFAULT_BOLD)
    }
}
