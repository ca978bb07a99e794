/*
 * Shows each currency string emitted by the stream in a TextView, acting as a function that
 * receives the target TextView.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.rx.textWithLayout
import io.reactivex.Observable

internal class CurrencyTextBinding(
  private val currency: Observable<String>,
  private val layout: BaseOrderTableLayout
) : (TextView) -> Unit {
  /**
   * The subscription goes into layout.disposables, so it lasts as long as that container is not
   * disposed.
   */
  override fun invoke(view: TextView) {
    currency.subscribe(view.textWithLayout())
      .addTo(layout.disposables)
  }
}
