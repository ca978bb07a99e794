/*
 * Style function identical to HoldingDarkGrayColorStyle: it sets the color from the
 * lg_color_dark_gray theme attribute and ignores the context.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context

import jp.ne.alravel.sasanqua.R

import simplex.laguna.ui.style.StyleBuilder

object HoldingDarkGrayColorStyleB : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, ctx: Context) {
        style.setColorAttr(R.attr.lg_color_dark_gray)
    }
}
