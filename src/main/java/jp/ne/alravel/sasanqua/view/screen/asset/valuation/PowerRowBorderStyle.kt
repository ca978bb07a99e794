/*
 * Style function that sets a thin bottom border in a light colour, inset 16 dp from the left. It
 * builds the border and converts the inset from dp to pixels with the captured view's context, not
 * with the Context argument.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import android.view.View
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal class PowerRowBorderStyle(private val view: View) : (StyleBuilder, Context) -> Unit {
    override fun invoke(mergeStyle: StyleBuilder, it: Context) {
        mergeStyle.setBorder(
            Border.createBuilder(view.context)
                .withThinWidth()
                .useLightColor()
                .bottomEdge()
                .insetLeft(DimensionUtils.dpToPx(view.context, 16))
                .build()
        )
    }
}
