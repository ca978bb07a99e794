/*
 * Footer click handler that sends every click to the presenter's confirm step and ignores the
 * view.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.view.View

/** フッターが押下された場合のリスナー */
class FooterClickListener(private val presenter: BaseOrderPresenter) : (View) -> Unit {
  override operator fun invoke(view: View) {
    presenter.confirm()
  }
}
