/*
 * Sets the text colour from lg_color_dark_gray and a bottom margin sized by DimensionUtils.sizeOf,
 * which uses the label's own context rather than the passed one.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import android.widget.TextView
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal class PowerRowsColorMarginStyle(val lgLabel: TextView) :
    Function2<StyleBuilder, Context, Unit> by
{ it, _ ->
    it.setColorAttr(R.attr.lg_color_dark_gray)
    it.setMarginBottom(DimensionUtils.sizeOf(lgLabel.context, -2))
}
