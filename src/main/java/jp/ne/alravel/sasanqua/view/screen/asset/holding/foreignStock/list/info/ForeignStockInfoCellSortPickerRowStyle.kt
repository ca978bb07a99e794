/*
 * Styles the sort picker row with corners rounded by 2 dp and a background color taken from a
 * theme attribute.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import android.content.Context
import jp.ne.alravel.sasanqua.R
import kc.LgView
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal class ForeignStockInfoCellSortPickerRowStyle(private val thisLgRow: LgView) : Function2<StyleBuilder, Context, Unit> {

    override fun invoke(mergeStyle: StyleBuilder, it: Context) {
        thisLgRow.context.apply {
            // The radius is converted to whole pixels with the held row's context. For example, 2
            // dp at density 3 gives 6 px.
            mergeStyle.cornerRadius(DimensionUtils.dpToPxInt(
                            this,
                            2))
            // The background is passed as an attribute id, not as a color resolved here the way
            // the border style resolves its color.
            mergeStyle.backgroundColorAttr(R.attr.lg_color_filter_background)
        }
    }
}
