/*
 * Sets a 6 dp margin on the style builder. The margin is converted to whole pixels with the held
 * view's context rather than the Context argument.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import android.content.Context
import kc.LgView
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal class ForeignStockInfoCellSortPickerMarginStyle(private val thisLgView: LgView) : Function2<StyleBuilder, Context, Unit> {

    override fun invoke(mergeStyle: StyleBuilder, it: Context) {
        thisLgView.context.apply {
            // The margin is an integer pixel count. For example, 6 dp at density 2 gives 12 px.
            mergeStyle.margin(DimensionUtils.dpToPxInt(
                    this,
                    6))
        }
    }
}
