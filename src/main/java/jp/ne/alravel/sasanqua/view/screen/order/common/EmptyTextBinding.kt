/*
 * Binding that does nothing, so the TextView keeps its existing text.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView

object EmptyTextBinding : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        // no-op
    }
}
