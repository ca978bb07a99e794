package jp.ne.alravel.sasanqua.view.screen.order.common

import android.view.ViewGroup
import io.reactivex.Observable as e_2

/**
 * Price row whose text comes from orderPrice and which hides while the price type is market; both
 * bindings share one layout.
 */
internal class OrderPriceRow(
  private val layout: BaseOrderTableLayout,
  private val orderPrice: e_2<String>,
  private val orderPriceTypeMarket: e_2<Boolean>
) : (ViewGroup) -> Unit {
  override fun invoke(view: ViewGroup) {
    with(layout) {
      view.layoutTextWithUnitRow(
        OrderPriceTextBinding(orderPrice, layout),
        NonMarketPriceVisibility(orderPriceTypeMarket, layout)
      )
    }
  }
}
