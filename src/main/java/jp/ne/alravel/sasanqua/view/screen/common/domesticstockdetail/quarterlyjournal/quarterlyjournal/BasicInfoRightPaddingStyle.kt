/*
 * Applies a right inset of the shared order spacing, converted to pixels, to a style builder.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal object BasicInfoRightPaddingStyle2 : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        val spacing = OrderViewStyle.spacing
        // The conversion needs the context, since pixel size depends on the device's density.
        val dimension = DimensionUtils.dipToPx(context, spacing)
        mergeStyle.paddingRight = dimension
    }
}
