package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.rx.textWithLayout

/**
 * Binds a string stream to a TextView as a view-binding function.
 */
class TextBinding(
    private val text: Observable<String>,
    private val layout: BaseOrderTableLayout
) : (TextView) -> Unit {

    override fun invoke(textView: TextView) {
        // Tied to the layout's disposables; each invoke adds another subscription.
        text.subscribe(textView.textWithLayout()).addTo(layout.disposables)
    }
}
