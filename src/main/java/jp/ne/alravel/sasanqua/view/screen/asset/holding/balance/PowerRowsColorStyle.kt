/*
 * A style function that colours text with the attribute that the given power's
 * assetQuantityColorAttr returns; the Context argument is unused.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal class PowerRowsColorStyle(val power: BuyingPowerItem) :
    Function2<StyleBuilder, Context, Unit> by
{ it, _ ->
    it.setColorAttr(power.assetQuantityColorAttr())
}
