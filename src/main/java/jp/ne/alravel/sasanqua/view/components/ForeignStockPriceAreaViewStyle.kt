/*
 * Defines two container styles for the price area, default and secondary. They differ only in
 * their background color attribute and their border fill, fill versus secondaryFill. Both use the
 * light border color, 16dp horizontal padding and 16dp top padding, and neither sets bottom
 * padding.
 */
package jp.ne.alravel.sasanqua.view.components

import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import org.jetbrains.anko.DimensionUtils

object ForeignStockPriceAreaViewStyle {
    val default: StyleRule =
        styleOf { context ->
            setBackgroundColorAttr(R.attr.lg_color_background)

            setBorder(
                Border.of(context)
                    .fill()
                    .primary()
                    .border()
            )
            setBorderColorAttr(R.attr.lg_color_border_light)

            // DimensionUtils.dp converts using the given context, so the padding scales with the
            // screen density.
            setPaddingHorizontal(DimensionUtils.dp(context, 16))
            setPaddingTop(DimensionUtils.dp(context, 16))
        }

    val secondary: StyleRule =
        styleOf { context ->
            setBackgroundColorAttr(R.attr.lg_color_background_secondary)

            setBorder(
                Border.of(context)
                    .secondaryFill()
                    .primary()
                    .border()
            )
            setBorderColorAttr(R.attr.lg_color_border_light)

            setPaddingHorizontal(DimensionUtils.dp(context, 16))
            setPaddingTop(DimensionUtils.dp(context, 16))
        }
}
