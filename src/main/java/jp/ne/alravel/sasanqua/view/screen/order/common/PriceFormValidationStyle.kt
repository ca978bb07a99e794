package jp.ne.alravel.sasanqua.view.screen.order.common

import kc.LgView as c_2
import simplex.laguna.ui.style.mergeStyle

object PriceFormValidationStyle : (c_2) -> Unit {
  override operator fun invoke(inlineValidationTextView: c_2) {
    // Validation text shares PriceFormStyle, so it gets the same vertical margins.
    inlineValidationTextView.mergeStyle(PriceFormStyle)
  }
}
