/*
 * Style rule that adds 3 dp of margin above and below a price form element;
 * PriceFormValidationStyle merges it into validation text.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.style.StyleBuilder

object PriceFormStyle : (StyleBuilder, Context) -> Unit {
  override fun invoke(mergeStyle: StyleBuilder, it: Context) {
    with(mergeStyle) {
      setMarginTop(DimensionUtils.dip(it, 3))
      setMarginBottom(DimensionUtils.dip(it, 3))
    }
  }
}
