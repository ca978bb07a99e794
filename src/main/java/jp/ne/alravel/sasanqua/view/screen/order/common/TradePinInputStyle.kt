/*
 * Style callback that gives the trade PIN validation text 16 dp side margins and a 3 dp top
 * margin.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import org.jetbrains.anko.dip as dpToPx
import simplex.laguna.ui.style.StyleBuilder

// 取引暗証番号入力バリデーションテキストのスタイル
internal object TradePinInputStyle : (StyleBuilder, Context) -> Unit {
  override fun invoke(style: StyleBuilder, context: Context) {
    // At density 3.0, each 16 dp side margin becomes 48 px and the top margin becomes 9 px.
    style.setMarginLeft(context.dpToPx(16))
    style.setMarginRight(context.dpToPx(16))
    style.setMarginTop(context.dpToPx(3))
  }
}
