/*
 * Shows each account-type string emitted by the stream in a TextView, acting as a function that
 * receives the target TextView.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.rx.textWithLayout
import io.reactivex.Observable

internal class AccountTypeTextBinding(
  private val accountType: Observable<String>,
  private val layout: BaseOrderTableLayout
) : (TextView) -> Unit {
  /**
   * Each call makes a new subscription, and addTo puts it into layout.disposables, so disposing
   * that container ends it.
   */
  override fun invoke(view: TextView) {
    accountType.subscribe(view.textWithLayout())
      .addTo(layout.disposables)
  }
}
