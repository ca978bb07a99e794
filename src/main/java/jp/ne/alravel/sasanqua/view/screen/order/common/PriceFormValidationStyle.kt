/*
 * Merges PriceFormStyle's 3 dp top and bottom margins into the style of an inline validation text
 * view.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import kc.LgView
import simplex.laguna.ui.style.mergeStyle

object PriceFormValidationStyle : (LgView) -> Unit {
  override operator fun invoke(inlineValidationTextView: LgView) {
    inlineValidationTextView.mergeStyle(PriceFormStyle)
  }
}
