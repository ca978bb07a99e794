/*
 * Shows each order-amount string emitted by the stream in a TextView, acting as a function that
 * receives the target TextView.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.rx.textWithLayout
import io.reactivex.Observable

internal class OrderAmountTextBinding(
  private val orderAmount: Observable<String>,
  private val layout: BaseOrderTableLayout
) : (TextView) -> Unit {
  /**
   * The subscription is added to layout.disposables, so disposing that container stops updates to
   * this view.
   */
  override fun invoke(view: TextView) {
    orderAmount.subscribe(view.textWithLayout())
      .addTo(layout.disposables)
  }
}
