/*
 * Shows an order status stream in a TextView by subscribing the textWithLayout consumer to it.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.rx.textWithLayout

class OrderStatusBinding(
    private val orderStatus: Observable<String>,
    private val layout: BaseOrderTableLayout
) : (TextView) -> Unit {

    override fun invoke(textView: TextView) {
        // Each invoke adds another subscription to layout.disposables, which ends them all when
        // disposed.
        orderStatus.subscribe(textView.textWithLayout()).addTo(layout.disposables)
    }
}
