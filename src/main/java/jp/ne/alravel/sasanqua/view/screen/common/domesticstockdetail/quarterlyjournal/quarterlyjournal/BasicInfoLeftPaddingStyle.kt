/*
 * Sets a right inset of the shared order spacing on a style builder.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal object BasicInfoRightPaddingStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        val spacing = OrderViewStyle.spacing
        // Converts the dp spacing to pixels for this context's screen density before it is
        // assigned.
        val dimension = DimensionUtils.dipToPx(context, spacing)
        mergeStyle.paddingRight = dimension
    }
}
