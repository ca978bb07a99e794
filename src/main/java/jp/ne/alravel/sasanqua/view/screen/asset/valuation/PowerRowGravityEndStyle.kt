/*
 * Power-row style that OR-s END and CENTER_VERTICAL gravity to right-align and vertically center
 * content.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal val PowerRowGravityEndStyle
        = {b: StyleBuilder, c:Context ->
    b.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
}
