/*
 * Centres the highlight date label horizontally and colours it with the theme's dark gray
 * attribute; the Context argument goes unused.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import android.view.Gravity
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

/*
ハイライト 日付
 */
object HighlightDateLabelStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, context: Context) {
        style.gravity = Gravity.CENTER_HORIZONTAL
        style.setColorAttr(R.attr.lg_color_dark_gray)
    }
}
