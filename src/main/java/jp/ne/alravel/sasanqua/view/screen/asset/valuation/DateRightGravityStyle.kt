/*
 * Style lambda that right-aligns content and centers it vertically by OR-ing two gravity flags.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal val DateRightGravityStyle
    = { b : StyleBuilder, c : Context ->
    b.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
}
