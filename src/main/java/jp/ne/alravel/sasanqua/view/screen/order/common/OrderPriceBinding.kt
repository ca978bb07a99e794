/*
 * Shows an order price stream in a TextView by subscribing the textWithLayout consumer to it.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.rx.textWithLayout

class OrderPriceBinding(
    private val orderPrice: Observable<String>,
    private val layout: BaseOrderTableLayout
) : (TextView) -> Unit {

    override fun invoke(textView: TextView) {
        // The subscription is kept in layout.disposables and ends only when that composite is
        // disposed.
        orderPrice.subscribe(textView.textWithLayout()).addTo(layout.disposables)
    }
}
