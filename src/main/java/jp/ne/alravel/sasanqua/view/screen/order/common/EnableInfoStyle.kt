/*
 * Style rule for the trading-availability area: a fixed 48 dp height, children centered on the
 * cross axis, and an outline-colored border. It matches BuyingPowerInfoStyle with the height
 * added.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import com.facebook.yoga.YogaAlign
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StyleBuilder

/** 取引可否エリアのスタイル */
object EnableInfoStyle : (StyleBuilder, Context) -> Unit {
  override operator fun invoke(mergeStyle: StyleBuilder, it: Context) {
    with(mergeStyle) {
      setHeight(DimensionUtils.dip(it, 48))
      setAlignItems(YogaAlign.CENTER)
      setBorder(Border.of(it).colors().outline().value())
    }
  }
}
