/*
 * Merges TradePinInputStyle into the given LgView's style when invoked.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import kc.LgView
import simplex.laguna.ui.style.mergeStyle

// 取引暗証番号入力バリデーション
internal object TradePinInputValidation : (LgView) -> Unit {
  override fun invoke(view: LgView) {
    // Because this reuses the shared style object, edits to TradePinInputStyle change this view
    // too.
    view.mergeStyle(TradePinInputStyle)
  }
}
