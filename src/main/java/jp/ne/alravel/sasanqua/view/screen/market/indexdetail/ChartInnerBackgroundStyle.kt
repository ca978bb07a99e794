/*
 * Fills the inner chart area with the same theme attribute colour that ChartBackgroundStyle uses,
 * so the two layers match.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

private object ChartInnerBackgroundStyle : (StyleBuilder, Context) -> Unit {
  override fun invoke(style: StyleBuilder, context: Context) = style.run {
    setBackgroundColorAttr(R.attr.lg_color_content_background)
  }
}
