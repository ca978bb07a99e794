/*
 * Binds a text stream and, if one is given, a color stream to one TextView, adding both
 * subscriptions to the layout's disposables.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import com.jakewharton.rxbinding2.widget.color
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.rx.textWithLayout

class TextWithColorBinding(
    private val text: Observable<String>,
    private val layout: BaseOrderTableLayout,
    private val textColor: Observable<Int>?
) : (TextView) -> Unit {

    override fun invoke(textView: TextView) {
        text.subscribe(textView.textWithLayout()).addTo(layout.disposables)
        // With a null textColor, only the text is bound and the view keeps its current color.
        textColor?.let {
            // Each emitted Int is passed to getColorFromTheme on the view's context before it
            // reaches the color consumer.
            it.map { textView.context.getColorFromTheme(it) }
                .subscribe(textView.color())
                .addTo(layout.disposables)
        }
    }
}
