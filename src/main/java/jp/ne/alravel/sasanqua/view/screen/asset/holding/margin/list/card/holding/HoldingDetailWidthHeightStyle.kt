/*
 * Style function that makes a 14 dp square, converting the same dip value to pixels for both width
 * and height.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context

import org.jetbrains.anko.dip

import simplex.laguna.ui.style.StyleBuilder

object HoldingDetailWidthHeightStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, ctx: Context) {
        style.setWidth(ctx.dip(14))
        style.setHeight(ctx.dip(14))
    }
}
