/*
 * Shows each order market-type string emitted by the stream in a TextView, acting as a function
 * that receives the target TextView.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.rx.textWithLayout
import io.reactivex.Observable

internal class OrderMarketTypeTextBinding(
  private val orderMarketType: Observable<String>,
  private val layout: BaseOrderTableLayout
) : (TextView) -> Unit {
  /**
   * Each call adds one more subscription to layout.disposables, and these stay until that
   * container is disposed.
   */
  override fun invoke(view: TextView) {
    orderMarketType.subscribe(view.textWithLayout())
      .addTo(layout.disposables)
  }
}
