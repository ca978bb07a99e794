/*
 * Gives header text the default bold typeface and the primary text colour, read from a theme
 * attribute so it follows the active theme.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import android.graphics.Typeface
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object HeaderBoldTextStyle3 : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) = with(builder) {
        setColorAttr(R.attr.lg_color_primary_text)
        setTypeFace(Typeface.DEFAULT_BOLD)
    }
}
