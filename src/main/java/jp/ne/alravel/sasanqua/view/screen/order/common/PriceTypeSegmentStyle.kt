/*
 * Style rule for the market/limit order segment that only adds a 12 dp bottom margin, converted to
 * pixels for the Context's density.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.style.StyleBuilder

/** 成行・指値セグメントのスタイル。 */
object PriceTypeSegmentStyle : (StyleBuilder, Context) -> Unit {
  override operator fun invoke(mergeStyle: StyleBuilder, it: Context) {
    mergeStyle.setMarginBottom(DimensionUtils.dip(it, 12))
  }
}
