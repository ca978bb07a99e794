/*
 * Resolves a theme color attribute passed as p1 into a color int, using the given TextView's
 * context at each call.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.widget.TextView
import simplex.laguna.ui.extensions.getColorFromTheme

internal class DepositTotalValueNumberColor(
  private val view: TextView
) : (Int) -> Int {
  override fun invoke(p1: Int): Int {
    return view.context.getColorFromTheme(p1)
  }
}
