/*
 * Style function that sets a 58 dp height, converted to pixels for the context's screen density,
 * matching HoldingDetailHeightStyle.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context

import org.jetbrains.anko.dip

import simplex.laguna.ui.style.StyleBuilder

object HoldingDetailHeightStyleB : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, ctx: Context) {
        style.setHeight(ctx.dip(58))
    }
}
