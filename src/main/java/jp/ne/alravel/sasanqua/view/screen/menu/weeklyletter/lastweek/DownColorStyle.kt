/*
 * Style callback that sets the color from the theme attribute lg_color_value_down;
 * LosersDynamicLayout merges it into its losers title label.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object DownColorStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(styleBuilder: StyleBuilder, viewContext: Context) {
        styleBuilder.setColorAttr(R.attr.lg_color_value_down)
    }

}
