/*
 * Style callback that paints the footer area with the theme's plain background colour attribute
 * rather than the weekly letter one.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object FooterAreaBackgroundStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(mergeStyle: StyleBuilder, context: Context) {
        mergeStyle.setBackgroundColorAttr(R.attr.lg_color_background)
    }
}
