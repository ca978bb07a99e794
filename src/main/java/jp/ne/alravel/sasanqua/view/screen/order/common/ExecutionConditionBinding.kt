/*
 * Shows an execution condition stream in a TextView by subscribing the textWithLayout consumer to
 * it.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.rx.textWithLayout

class ExecutionConditionBinding(
    private val executionCondition: Observable<String>,
    private val layout: BaseOrderTableLayout
) : (TextView) -> Unit {

    override fun invoke(textView: TextView) {
        // The subscription stays in layout.disposables, so it lives until that composite is
        // disposed.
        executionCondition.subscribe(textView.textWithLayout()).addTo(layout.disposables)
    }
}
