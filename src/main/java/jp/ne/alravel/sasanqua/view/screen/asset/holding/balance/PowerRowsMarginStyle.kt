/*
 * Sets a bottom margin measured through DimensionUtils.sizeOf with the label's context and ignores
 * the Context argument; MarginPowerRowsLayout applies it to the date label.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import android.widget.TextView
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal class PowerRowsMarginStyle(val lgLabel: TextView) :
    Function2<StyleBuilder, Context, Unit> by
{ it, _ ->
    it.setMarginBottom(DimensionUtils.sizeOf(lgLabel.context, -2))
}
