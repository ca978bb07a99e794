/*
 * Style rule that only adds an 8 dp top margin, converted to pixels for the given Context;
 * AmountValidationStyle merges it into validation text.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.style.StyleBuilder

// 金額系のスタイル

object AmountStyle : (StyleBuilder, Context) -> Unit {
  override operator fun invoke(mergeStyle: StyleBuilder, it: Context) {
    mergeStyle.setMarginTop(DimensionUtils.dip(it, 8))
  }
}
