/*
 * Styles market info text at a size of 16 dp converted with the passed Context, colored from a
 * theme attribute and vertically centered.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import android.view.Gravity
import org.jetbrains.anko.dip as toPx
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

object HomeMarketInfoTextStyle : (StyleBuilder, Context) -> Unit {
  override fun invoke(
    style: StyleBuilder,
    it: Context
  ) = run {
    style.run {
      fontSize = it.toPx(16)
      setColorAttr(R.attr.lg_color_primary_text)
      gravity = Gravity.CENTER_VERTICAL
    }
  }
}
