/*
 * Assigns a right padding equal to the order spacing, converted from dp to pixels for the given
 * context.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal object BasicInfoRightPaddingStyle3 : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        val spacing = OrderViewStyle.spacing
        // Computed on every invoke, so a context with a different density gets a matching pixel
        // value.
        val dimension = DimensionUtils.dipToPx(context, spacing)
        mergeStyle.paddingRight = dimension
    }
}
