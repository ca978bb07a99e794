/*
 * Style callback that sets gravity to END combined with CENTER_VERTICAL: content sits at the end
 * edge, centered vertically.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object MarginPowerHeaderGravityEnd : (StyleBuilder, Context) -> Unit {
  override fun invoke(p1: StyleBuilder, context: Context) {
    p1.gravity(Gravity.END or Gravity.CENTER_VERTICAL)
  }
}
