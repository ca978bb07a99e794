/*
 * Derives the insider-check state from the order input's confirm result. isInsiderCheckNeeded
 * feeds the view model's canSubmit, and insiderCheckBoxText supplies the checkbox label. Both
 * helpers treat the same four cases alike.
 */
@file:JvmName("StockOrderConfirmViewModelKt")

package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.InsiderCheckType
import jp.ne.alravel.sasanqua.models.extensions.stockOrderConfirmResult
import jp.ne.alravel.sasanqua.utils.StringResources
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * 内部者確認のチェックが必要かどうかを判定する
 */
fun StockOrderConfirmViewModel.isInsiderCheckNeeded(): Observable<Boolean> =
  orderInput.stockOrderConfirmResult().map {
    // Only the two checkbox types need the check. For a missing result, or NO_INSIDER_CHECKBOX,
    // this is false, so canSubmit is true whether or not the box is checked.
    when (it.value?.insiderCheckType) {
      null -> false
      InsiderCheckType.NO_INSIDER_CHECKBOX -> false
      InsiderCheckType.SHOW_INSIDER_CHECKBOX -> true
      InsiderCheckType.INSTITUTIONAL_INVESTOR_CHECKBOX -> true
    }
  }

fun StockOrderConfirmViewModel.insiderCheckBoxText(context: Context): Observable<RxOptional<String>>
    = orderInput.stockOrderConfirmResult().mapOptional {
  // Gives no text in exactly the cases where isInsiderCheckNeeded is false. Each checkbox type
  // gets its own message.
  when (it?.insiderCheckType) {
    null -> null
    InsiderCheckType.NO_INSIDER_CHECKBOX -> null
    InsiderCheckType.SHOW_INSIDER_CHECKBOX -> StringResources.formatMessage(context, R.string.M0932)
    InsiderCheckType.INSTITUTIONAL_INVESTOR_CHECKBOX -> StringResources.formatMessage(context, R.string.M0933)
  }
}
