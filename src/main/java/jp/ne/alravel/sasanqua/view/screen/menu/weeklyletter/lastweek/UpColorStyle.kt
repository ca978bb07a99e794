/*
 * Counterpart of DownColorStyle: sets the color from the theme attribute lg_color_value_up and
 * ignores the supplied context.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object UpColorStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(styleBuilder: StyleBuilder, viewContext: Context) {
        styleBuilder.setColorAttr(R.attr.lg_color_value_up)
    }

}
