/*
 * Style function that gives a settlement row its background from the white theme attribute rather
 * than a fixed colour value.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

object SettlementWhiteStyle : Function2<StyleBuilder, Context, Unit> {
    override fun invoke(mergeStyle: StyleBuilder, context: Context): Unit {
        mergeStyle.setBackgroundColorAttr(R.attr.lg_color_white)
    }
}
