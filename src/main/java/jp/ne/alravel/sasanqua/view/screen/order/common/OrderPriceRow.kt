/*
 * Builds the order-price row by handing two TextView functions to the layout's
 * layoutTextWithUnitRow. One shows the price text, and the other hides its view while the price
 * type is market.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.view.ViewGroup
import io.reactivex.Observable

internal class OrderPriceRow(
  private val layout: BaseOrderTableLayout,
  private val orderPrice: Observable<String>,
  private val orderPriceTypeMarket: Observable<Boolean>
) : (ViewGroup) -> Unit {
  override fun invoke(view: ViewGroup) {
    // with(layout) makes the layout the receiver for layoutTextWithUnitRow. Both bindings also get
    // that layout, so their subscriptions share its disposables.
    with(layout) {
      view.layoutTextWithUnitRow(
        OrderPriceTextBinding(orderPrice, layout),
        NonMarketPriceVisibility(orderPriceTypeMarket, layout)
      )
    }
  }
}
