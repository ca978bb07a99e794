/*
 * Action run on a NumberPickerView; each call emits true on the input subject first, then on the
 * output subject.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import simplex.laguna.ui.views.NumberPickerView

// 価格ピッカーの二つのサブジェクトに true を流す
internal object PricePickerNumberPicker : (NumberPickerView) -> Unit {
  override fun invoke(numberPicker: NumberPickerView) {
    numberPicker.ui.subjects().input().onNext(true)
    numberPicker.ui.subjects().output().onNext(true)
  }
}
