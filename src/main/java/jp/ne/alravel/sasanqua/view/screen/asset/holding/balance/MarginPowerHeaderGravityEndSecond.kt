/*
 * Sets the same gravity as MarginPowerHeaderGravityEnd: END, which follows layout direction, plus
 * vertical centering within the view.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object MarginPowerHeaderGravityEndSecond : (StyleBuilder, Context) -> Unit {
  override fun invoke(p1: StyleBuilder, p2: Context) {
    p1.gravity(Gravity.END or Gravity.CENTER_VERTICAL)
  }
}
