/*
 * Gives the row a 10 dp top margin, converted to pixels with the row view's own context, not the
 * context argument.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import android.content.Context
import org.jetbrains.anko.DimensionUtils
import kc.LgView
import simplex.laguna.ui.style.StyleBuilder

private class LineRowStyle(
    private val lgRow: LgView
) : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, context: Context) = style.run {
        setMarginTop(DimensionUtils.dpToPx(lgRow.context, 10))
    }
}
