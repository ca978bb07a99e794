/*
 * Style rule for the buying power area: Yoga centers the children along the cross axis, and a
 * border is drawn in the theme's outline color built from the Context.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StyleBuilder

/** 余力エリアのスタイル */
object BuyingPowerInfoStyle : (StyleBuilder, Context) -> Unit {
  override operator fun invoke(mergeStyle: StyleBuilder, it: Context) {
    with(mergeStyle) {
      setAlignItems(YogaAlign.CENTER)
      setBorder(Border.of(it).colors().outline().value())
    }
  }
}
