/*
 * Style function for settlement cells that centres their content and fixes their height at 64 dp,
 * converted to pixels for the given context.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import android.view.Gravity
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.style.StyleBuilder

object SettlementCellLayoutStyle : Function2<StyleBuilder, Context, Unit> {
    override fun invoke(mergeStyle: StyleBuilder, context: Context): Unit {
        mergeStyle.setGravity(Gravity.CENTER)
        mergeStyle.setHeight(DimensionUtils.dpToPx(context, 64))
    }
}
