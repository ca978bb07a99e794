/*
 * Style function that sets a settlement section header's background from a theme attribute rather
 * than from a fixed colour value.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

object SettlementSectionHeaderStyle : Function2<StyleBuilder, Context, Unit> {
    override fun invoke(mergeStyle: StyleBuilder, context: Context): Unit {
        mergeStyle.setBackgroundColorAttr(R.attr.lg_color_section_header)
    }
}
