/*
 * Holds the buy-side entry state: a fixed SETTLEMENT_BUY view type, the Kodein container, and the
 * navigate flag.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.buy

import android.content.Context
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.SettlementOrderEntryViewModel
import org.kodein.di.Kodein

internal class SettlementOrderBuyEntryViewModel(context: Context, private val kodeinValue: Kodein) : SettlementOrderEntryViewModel(context, kodeinValue) {

  override val viewType: OrderViewType get() { return OrderViewType.SETTLEMENT_BUY }
  /**
   * Set from the router parameter's isNavigate. When true, the toolbar shows a navigation icon,
   * and when false, a close icon.
   */
  var navigate: Boolean = false

  override val kodein
    get() = this.kodeinValue
}
