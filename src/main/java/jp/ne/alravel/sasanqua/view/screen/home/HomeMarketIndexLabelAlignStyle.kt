/*
 * Aligns a label's text to the end and the vertical center, with negative vertical margins sized
 * from the label's own context.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import org.jetbrains.anko.dip as toPx
import simplex.laguna.ui.style.StyleBuilder

class HomeMarketIndexLabelAlignStyle(private val label: TextView) : (StyleBuilder, Context) -> Unit {
  override fun invoke(
    style: StyleBuilder,
    it: Context
  ) = run {
    style.run {
      gravity = Gravity.END or Gravity.CENTER_VERTICAL
      // A margin of -1 dp on the top and on the bottom shrinks the label's vertical space by 2 dp
      // in total.
      marginVertical = -label.context.toPx(1)
    }
  }
}
