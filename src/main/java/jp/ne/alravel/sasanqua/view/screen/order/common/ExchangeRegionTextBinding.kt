/*
 * Shows each exchange-region string emitted by the stream in a TextView, acting as a function that
 * receives the target TextView.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.rx.textWithLayout
import io.reactivex.Observable

internal class ExchangeRegionTextBinding(
  private val exchangeRegion: Observable<String>,
  private val layout: BaseOrderTableLayout
) : (TextView) -> Unit {
  /**
   * Each call subscribes again, and addTo keeps the Disposable in layout.disposables for disposal
   * with the layout.
   */
  override fun invoke(view: TextView) {
    exchangeRegion.subscribe(view.textWithLayout())
      .addTo(layout.disposables)
  }
}
