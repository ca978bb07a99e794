/*
 * Shows each order-price string emitted by the stream in a TextView, acting as a function that
 * receives the target TextView.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.rx.textWithLayout
import io.reactivex.Observable

internal class OrderPriceTextBinding(
  private val orderPrice: Observable<String>,
  private val layout: BaseOrderTableLayout
) : (TextView) -> Unit {
  /**
   * The subscription is stored in layout.disposables, so it ends when that container is disposed.
   */
  override fun invoke(view: TextView) {
    orderPrice.subscribe(view.textWithLayout())
      .addTo(layout.disposables)
  }
}
