package jp.ne.alravel.sasanqua.view.screen.order.common

import kc.LgView as c_2
import simplex.laguna.ui.style.mergeStyle

object AmountValidationStyle : (c_2) -> Unit {
  override operator fun invoke(inlineValidationTextView: c_2) {
    // Validation text reuses AmountStyle, so it gets the same top margin.
    inlineValidationTextView.mergeStyle(AmountStyle)
  }
}
