/*
 * Style function that sets only the background color, from the theme attribute
 * lg_color_background_weekly_letter; the context is not read.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object CreateViewBackgroundStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(style: StyleBuilder, context: Context) {
        style.setBackgroundColorAttr(R.attr.lg_color_background_weekly_letter)
    }
}
