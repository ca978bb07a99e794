/*
 * Lets a label shrink within its flex row, centers it vertically and leaves 4 dp to its right.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import org.jetbrains.anko.dip as toPx
import simplex.laguna.ui.style.StyleBuilder

class HomeMarketIndexLabelStyle(private val label: TextView) : (StyleBuilder, Context) -> Unit {
  override fun invoke(
    style: StyleBuilder,
    it: Context
  ) = run {
    style.run {
      // With a shrink factor of 1, the label narrows when its row overflows.
      flexShrink = 1F
      marginRight = label.context.toPx(4)
      gravity = Gravity.CENTER_VERTICAL
    }
  }
}
