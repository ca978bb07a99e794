/*
 * Style callback that only sets end alignment, unlike TriggerPriceFormStyle, which uses start
 * alignment and a bottom margin.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

// トリガー注文価格フォームのスタイル(End)
internal object TriggerPriceFormEndStyle : (StyleBuilder, Context) -> Unit {
  override fun invoke(style: StyleBuilder, context: Context) {
    style.setGravity(Gravity.END)
  }
}
