/*
 * Sets a fixed 14 by 14 dp box with vertically centered content, converting with the passed
 * Context.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import android.view.Gravity
import org.jetbrains.anko.dip as toPx
import simplex.laguna.ui.style.StyleBuilder

object HomeMarketIndexLabelPaddingStyle : (StyleBuilder, Context) -> Unit {
  override fun invoke(
    style: StyleBuilder,
    it: Context
  ) = run {
    style.run {
      gravity = Gravity.CENTER_VERTICAL
      // At density 3 each side is 42 px.
      width = it.toPx(14)
      height = it.toPx(14)
    }
  }
}
