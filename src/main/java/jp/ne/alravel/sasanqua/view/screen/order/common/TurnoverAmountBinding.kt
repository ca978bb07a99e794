/*
 * Shows a turnover amount stream in a TextView by subscribing the textWithLayout consumer to it.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.rx.textWithLayout

class TurnoverAmountBinding(
    private val turnoverAmount: Observable<String>,
    private val layout: BaseOrderTableLayout
) : (TextView) -> Unit {

    override fun invoke(textView: TextView) {
        // The subscription joins layout.disposables, so disposing that composite stops all later
        // text updates.
        turnoverAmount.subscribe(textView.textWithLayout()).addTo(layout.disposables)
    }
}
