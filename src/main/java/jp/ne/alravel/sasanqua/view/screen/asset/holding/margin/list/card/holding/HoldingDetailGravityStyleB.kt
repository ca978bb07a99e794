/*
 * Same gravity as HoldingDetailGravityStyle: content sits at the end edge, vertically centered,
 * with the two flags combined by bitwise or.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import android.view.Gravity

import simplex.laguna.ui.style.StyleBuilder

object HoldingDetailGravityStyleB : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, ctx: Context) {
        style.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
}
