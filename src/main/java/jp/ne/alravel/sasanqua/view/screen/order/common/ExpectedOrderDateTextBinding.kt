/*
 * Shows each expected-order-date string emitted by the stream in a TextView, acting as a function
 * that receives the target TextView.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.rx.textWithLayout
import io.reactivex.Observable

internal class ExpectedOrderDateTextBinding(
  private val expectedOrderDate: Observable<String>,
  private val layout: BaseOrderTableLayout
) : (TextView) -> Unit {
  /**
   * The text is whatever string the stream emits, with no formatting here. The subscription is
   * kept in layout.disposables.
   */
  override fun invoke(view: TextView) {
    expectedOrderDate.subscribe(view.textWithLayout())
      .addTo(layout.disposables)
  }
}
