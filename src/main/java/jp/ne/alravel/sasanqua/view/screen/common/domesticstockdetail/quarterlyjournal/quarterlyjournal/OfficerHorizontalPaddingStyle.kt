/*
 * Sets left and right insets from the shared order spacing on a style builder.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal object OfficerHorizontalPaddingStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        val spacing = OrderViewStyle.spacing
        // One converted value covers both sides; 8 dp at density 2 gives 16 px on each side.
        val dimension = DimensionUtils.dipToPx(context, spacing)
        mergeStyle.paddingHorizontal = dimension
    }
}
