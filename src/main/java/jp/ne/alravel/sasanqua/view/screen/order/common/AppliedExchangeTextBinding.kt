/*
 * Shows each applied-exchange string emitted by the stream in a TextView, acting as a function
 * that receives the target TextView.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.rx.textWithLayout
import io.reactivex.Observable

internal class AppliedExchangeTextBinding(
  private val appliedExchange: Observable<String>,
  private val layout: BaseOrderTableLayout
) : (TextView) -> Unit {
  /**
   * Calling this twice on one view makes two subscriptions. Both are held in layout.disposables
   * until that container is disposed.
   */
  override fun invoke(view: TextView) {
    appliedExchange.subscribe(view.textWithLayout())
      .addTo(layout.disposables)
  }
}
