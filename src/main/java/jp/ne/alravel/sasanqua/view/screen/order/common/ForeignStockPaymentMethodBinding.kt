/*
 * Shows a foreign stock payment method stream in a TextView, with the subscription held in the
 * layout's disposables.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.rx.textWithLayout

class ForeignStockPaymentMethodBinding(private val foreignStockPaymentMethod: Observable<String>, private val layout: BaseOrderTableLayout) : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        // Each invoke adds a new subscription that ends only when layout.disposables is disposed.
        foreignStockPaymentMethod.subscribe(textView.textWithLayout()).addTo(layout.disposables)
    }
}
