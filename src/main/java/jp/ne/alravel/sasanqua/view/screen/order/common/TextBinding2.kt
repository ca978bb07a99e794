/*
 * Shows any string stream in a TextView, keeping the subscription in the layout's disposables.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.rx.textWithLayout

class TextBinding2(
    private val text: Observable<String>,
    private val layout: BaseOrderTableLayout
) : (TextView) -> Unit {

    override fun invoke(textView: TextView) {
        // Disposing layout.disposables stops updates; a second invoke adds a second subscription
        // to the same stream.
        text.subscribe(textView.textWithLayout()).addTo(layout.disposables)
    }
}
