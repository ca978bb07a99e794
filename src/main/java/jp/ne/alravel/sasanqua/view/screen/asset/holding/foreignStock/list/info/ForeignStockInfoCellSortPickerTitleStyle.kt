/*
 * Sets an 18 dp size, 4 dp padding and the primary text color attribute on the style builder.
 * Because it holds no view, it converts dp with the Context argument.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal object ForeignStockInfoCellSortPickerTitleStyle : Function2<StyleBuilder, Context, Unit> {

    override fun invoke(mergeStyle: StyleBuilder, it: Context) {
        // Every value here matches the sort picker selected style, so a change to one may need the
        // same change in the other.
        mergeStyle.size(DimensionUtils.dpToPxInt(
                        it,
                        18))
        mergeStyle.padding(DimensionUtils.dpToPxInt(
                        it,
                        4))
        mergeStyle.textColorAttr(R.attr.lg_color_primary_text)
    }
}
