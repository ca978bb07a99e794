/*
 * View model for the buy confirmation screen; it holds an optional NISA power result, which the
 * confirmation fragment pushes in from its router argument, and fixes the view type to stock buy.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.buy

import android.content.Context
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.models.NisaPowerResult
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderConfirmViewModel
import org.kodein.di.Kodein
import simplex.laguna.core.rx.createOptionalSubject

/**
 * 株式新規注文(買い)確認画面のViewModel
 */
class StockOrderBuyConfirmViewModel(
  context: Context,
  override val kodein: Kodein,
) : StockOrderConfirmViewModel(context) {


  val nisaPowerSubject = createOptionalSubject<NisaPowerResult>()
  /**
   * Returns the same subject under another name, not a copy.
   */
  val nisaPower get() = nisaPowerSubject

  override val viewType = OrderViewType.STOCK_BUY
}
