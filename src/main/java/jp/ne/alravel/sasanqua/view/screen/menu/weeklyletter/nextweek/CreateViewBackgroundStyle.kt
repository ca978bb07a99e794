/*
 * Style callback that gives the created view the theme's weekly letter background colour
 * attribute, and ignores the Context argument.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object CreateViewBackgroundStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(mergeStyle: StyleBuilder, context: Context) {
        mergeStyle.setBackgroundColorAttr(R.attr.lg_color_background_weekly_letter)
    }
}
