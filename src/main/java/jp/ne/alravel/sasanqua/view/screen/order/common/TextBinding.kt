package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.rx.textWithLayout
import io.reactivex.Observable

/**
 * General form of the named text bindings, for any string stream.
 * Binds a string stream to a TextView as a view-binding function.
 */
internal class TextBinding(
  private val text: Observable<String>,
  private val layout: BaseOrderTableLayout
) : (TextView) -> Unit {
  override fun invoke(view: TextView) {
    // Tied to the layout's disposables; each invoke adds another subscription.
    text.subscribe(view.textWithLayout())
      .addTo(layout.disposables)
  }
}
