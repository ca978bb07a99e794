/*
 * Gives a number label a -2 dp bottom margin, sized from the label's context rather than the
 * passed one.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import android.widget.TextView
import org.jetbrains.anko.dip as toPx
import simplex.laguna.ui.style.StyleBuilder

class HomeMarketIndexNumberMarginBottomStyle(
  private val numberLabel: TextView
) : (StyleBuilder, Context) -> Unit {
  override fun invoke(
    style: StyleBuilder,
    it: Context
  ) = run {
    style.run {
      marginBottom = -numberLabel.context.toPx(2)
    }
  }
}
