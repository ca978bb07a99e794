/*
 * Click handler that ignores the clicked view and runs the optional callback; when the callback is
 * null, a click does nothing.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.view.View

/** [callback]を実行するリスナー */
class CallbackClickListener(private val callback: (() -> Unit)?) : (View) -> Unit {
  override operator fun invoke(view: View) {
    callback?.invoke()
  }
}
