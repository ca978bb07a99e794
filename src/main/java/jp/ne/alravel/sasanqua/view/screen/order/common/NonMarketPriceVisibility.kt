/*
 * Drives a TextView's visibility from a Boolean stream that says whether the order price type is
 * market. The flag is inverted before it reaches yogaVisibility.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.not
import simplex.laguna.ui.rx.yogaVisibility
import io.reactivex.Observable

internal class NonMarketPriceVisibility(
  private val orderPriceTypeMarket: Observable<Boolean>,
  private val layout: BaseOrderTableLayout
) : (TextView) -> Unit {
  /**
   * For example, an emitted true (market) becomes false and hides the view, while false becomes
   * true and shows it. The subscription is kept in layout.disposables.
   */
  override fun invoke(view: TextView) {
    // Visible only while the order price type is not market
    orderPriceTypeMarket.not()
      .subscribe(view.yogaVisibility())
      .addTo(layout.disposables)
  }
}
