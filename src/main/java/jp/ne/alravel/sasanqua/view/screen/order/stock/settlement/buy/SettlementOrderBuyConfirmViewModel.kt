/*
 * Gives the buy-side confirmation its fixed view type and returns the Kodein container passed to
 * its constructor.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.buy

import android.content.Context
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.SettlementOrderConfirmViewModel
import org.kodein.di.Kodein

internal class SettlementOrderBuyConfirmViewModel(context: Context, private val kodeinValue: Kodein) : SettlementOrderConfirmViewModel(context) {

  /**
   * The view type is always SETTLEMENT_BUY.
   */
  override val viewType: OrderViewType get() { return OrderViewType.SETTLEMENT_BUY }

  override val kodein: Kodein
    get() = this.kodeinValue
}
