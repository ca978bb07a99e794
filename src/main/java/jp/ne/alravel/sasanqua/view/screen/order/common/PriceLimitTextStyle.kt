/*
 * Style callback that sets the price limit text colour from a theme attribute and aligns the text
 * to the end edge.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import android.view.Gravity
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

// 価格制限テキストのスタイル
internal object PriceLimitTextStyle : (StyleBuilder, Context) -> Unit {
  override fun invoke(style: StyleBuilder, context: Context) {
    style.setColorAttr(R.attr.lg_color_dark_gray)
    // Gravity.END follows layout direction, so in right-to-left layouts the text sits on the left.
    style.setGravity(Gravity.END)
  }
}
