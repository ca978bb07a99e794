/*
 * Style function that aligns content to the end edge and centers it vertically by or-ing both
 * gravity flags together.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import android.view.Gravity

import simplex.laguna.ui.style.StyleBuilder

object HoldingDetailGravityStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, ctx: Context) {
        style.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
}
