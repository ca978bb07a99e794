/*
 * Style callback that puts an 8 dp gap below the price picker, converted to pixels by Anko's dip.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import org.jetbrains.anko.dip as dpToPx
import simplex.laguna.ui.style.StyleBuilder

// 価格ピッカーのスタイル
internal object PricePickerStyle : (StyleBuilder, Context) -> Unit {
  override fun invoke(style: StyleBuilder, context: Context) {
    // For example, at density 2.0 this is a 16 px bottom margin.
    style.setMarginBottom(context.dpToPx(8))
  }
}
