/*
 * Sets a margin of minus 6 dp on the style builder, the same size as the sort picker margin with
 * the opposite sign. Pixels are computed with the held view's context.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import android.content.Context
import kc.LgView
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal class ForeignStockInfoCellSortPickerNegativeMarginStyle(private val thisLgView: LgView) : Function2<StyleBuilder, Context, Unit> {

    override fun invoke(mergeStyle: StyleBuilder, it: Context) {
        thisLgView.context.apply {
            // A negative dp converts to a negative pixel count. For example, -6 dp at density 2
            // gives -12 px.
            mergeStyle.margin(DimensionUtils.dpToPxInt(
                            this,
                            -6))
        }
    }
}
