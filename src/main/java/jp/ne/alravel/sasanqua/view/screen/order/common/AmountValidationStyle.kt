/*
 * Merges AmountStyle's 8 dp top margin into the existing style of an inline validation text view.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import kc.LgView
import simplex.laguna.ui.style.mergeStyle

object AmountValidationStyle : (LgView) -> Unit {
  override operator fun invoke(inlineValidationTextView: LgView) {
    inlineValidationTextView.mergeStyle(AmountStyle)
  }
}
