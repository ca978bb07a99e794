/*
 * Style function that fixes the height at 58 dp, which Anko's dip converts to pixels using the
 * given context's display density.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context

import org.jetbrains.anko.dip

import simplex.laguna.ui.style.StyleBuilder

object HoldingDetailHeightStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, ctx: Context) {
        style.setHeight(ctx.dip(58))
    }
}
