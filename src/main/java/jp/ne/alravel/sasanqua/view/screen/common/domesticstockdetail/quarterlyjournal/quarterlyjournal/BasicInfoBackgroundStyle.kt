/*
 * Sets the theme background colour and a left inset on a style builder.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal object BasicInfoBackgroundStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        mergeStyle.backgroundColorAttr = R.attr.lg_color_background

        // Spacing is in dp; dipToPx scales it by screen density, so 8 dp becomes 16 px at density
        // 2.
        mergeStyle.paddingLeft = DimensionUtils.dipToPx(context, OrderViewStyle.spacing)
    }
}
