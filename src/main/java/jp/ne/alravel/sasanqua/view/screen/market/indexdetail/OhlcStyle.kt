/*
 * Fills the OHLC area with the colour resolved from the theme attribute
 * lg_color_content_background.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

private object OhlcStyle : (StyleBuilder, Context) -> Unit {
  override fun invoke(style: StyleBuilder, context: Context) = style.run {
    setBackgroundColorAttr(R.attr.lg_color_content_background)
  }
}
