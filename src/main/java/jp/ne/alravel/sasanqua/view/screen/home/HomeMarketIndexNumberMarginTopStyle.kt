/*
 * Gives a number label a 2 dp top margin and a -4 dp bottom margin, both sized from the label's
 * context.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import android.widget.TextView
import org.jetbrains.anko.dip as toPx
import simplex.laguna.ui.style.StyleBuilder

class HomeMarketIndexNumberMarginTopStyle(
  private val numberLabel: TextView
) : (StyleBuilder, Context) -> Unit {
  override fun invoke(
    style: StyleBuilder,
    it: Context
  ) = run {
    style.run {
      marginTop = numberLabel.context.toPx(2)
      // The net vertical space changes by 2 - 4 = -2 dp.
      marginBottom = -numberLabel.context.toPx(4)
    }
  }
}
