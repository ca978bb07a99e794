/*
 * Shows each order-number string emitted by the stream in a TextView, acting as a function that
 * receives the target TextView.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.rx.textWithLayout
import io.reactivex.Observable

internal class OrderNumberTextBinding(
  private val orderNumber: Observable<String>,
  private val layout: BaseOrderTableLayout
) : (TextView) -> Unit {
  /**
   * The strings are passed through unchanged. The subscription lives in layout.disposables.
   */
  override fun invoke(view: TextView) {
    orderNumber.subscribe(view.textWithLayout())
      .addTo(layout.disposables)
  }
}
