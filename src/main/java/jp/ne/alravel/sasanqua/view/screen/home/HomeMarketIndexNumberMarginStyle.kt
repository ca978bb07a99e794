/*
 * Gives a number label a -1 dp margin on top and bottom, sized from the label's context.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import android.widget.TextView
import org.jetbrains.anko.dip as toPx
import simplex.laguna.ui.style.StyleBuilder

class HomeMarketIndexNumberMarginStyle(
  private val numberLabel: TextView
) : (StyleBuilder, Context) -> Unit {
  override fun invoke(
    style: StyleBuilder,
    it: Context
  ) = run {
    style.run {
      // Top and bottom together reduce the label's vertical space by 2 dp.
      marginVertical = -numberLabel.context.toPx(1)
    }
  }
}
