/*
 * Extension members that turn the entry view model's nisaPower subject into a visibility flag and
 * a label string. Each re-emits whenever the subject does.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.buy

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.hasNisaAccount
import jp.ne.alravel.sasanqua.extensions.isAvailableForBuyOrder
import tuple.DecimalFormatter

/**
 * NISAパワーが表示されるかどうか
 */
val StockOrderBuyEntryViewModel.isNisaPowerVisible: Observable<Boolean>
  get() = nisaPower.map {
    // An empty optional hides the NISA power.
    it.value?.isAvailableForBuyOrder() ?: false
  }

/**
 * NISA余力の表示文言
 */
fun StockOrderBuyEntryViewModel.nisaPowerText(context: Context): Observable<String> {
  return nisaPower.map {
    // An empty result yields the default empty string, and a missing year is replaced by the same
    // string.
    val power = it.value ?: return@map context.getString(R.string.empty_default)
    val powerYear =
      power.powerYear ?: context.getString(R.string.empty_default)
    // Accounts where hasNisaAccount holds use the old NISA label with the tax-exempt amount, and
    // the others use the growth investment amount; when formatting yields null,
    // label_format_default is shown.
    if (power.hasNisaAccount()) {
      context.getString(
        R.string.stock_order_buy_entry_old_nisa_label,
        powerYear,
        DecimalFormatter.format(power.taxExemptAmount?.toBigDecimal())
          ?: context.getString(R.string.label_format_default)
      )
    } else {
      context.getString(
        R.string.stock_order_buy_entry_nisa_label,
        powerYear,
        DecimalFormatter.format(power.growthInvestmentPossibleAmount?.toBigDecimal())
          ?: context.getString(R.string.label_format_default)
      )
    }
  }
}
