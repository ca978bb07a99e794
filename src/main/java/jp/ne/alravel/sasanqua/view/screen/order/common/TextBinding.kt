package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import f7.a
import simplex.laguna.ui.rx.textWithLayout
import v6.e_2

/**
 * General form of the named text bindings, for any string stream.
 */
internal class TextBinding(
  private val text: e_2<String>,
  private val layout: BaseOrderTableLayout
) : (TextView) -> Unit {
  override fun invoke(view: TextView) {
    text.subscribe(view.textWithLayout())
      .a(layout.disposables)
  }
}
