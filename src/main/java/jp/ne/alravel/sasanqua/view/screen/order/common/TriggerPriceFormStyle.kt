/*
 * Style callback for the trigger price form that sets start alignment and a 10 dp bottom margin.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import android.view.Gravity
import org.jetbrains.anko.dip as dpToPx
import simplex.laguna.ui.style.StyleBuilder

// トリガー注文価格フォームのスタイル
internal object TriggerPriceFormStyle : (StyleBuilder, Context) -> Unit {
  override fun invoke(style: StyleBuilder, context: Context) {
    style.setGravity(Gravity.START)
    // At density 2.0 this is 20 px; Anko's dip drops any fractional pixel when converting to an
    // int.
    style.setMarginBottom(context.dpToPx(10))
  }
}
