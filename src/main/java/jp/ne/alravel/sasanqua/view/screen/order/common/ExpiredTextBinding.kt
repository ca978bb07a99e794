/*
 * Formats an expiry string, plus an optional today label, into a TextView, keeping the
 * subscription in the layout's disposables.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.rx.textWithLayout

class ExpiredTextBinding(
    private val expired: Observable<String>,
    private val isTodayExpired: Observable<Boolean>,
    private val layout: BaseOrderTableLayout
) : (TextView) -> Unit {

    override fun invoke(textView: TextView) {
        // combineLatest emits nothing until both streams have emitted once, then re-emits the
        // latest pair whenever either changes.
        Observables.combineLatest(expired, isTodayExpired, { t1: String, t2: Boolean -> t1 to t2 })
            .map {
                // With second true, the format gets the expiry text and a space followed by the
                // today label; with false, it gets an empty string instead.
                textView.context.getString(
                    R.string.asset_order_detail_format_time,
                    it.first,
                    if (it.second) String.format(
                        " %s",
                        textView.context.getString(R.string.asset_order_detail_label_today)
                    ) else ""
                )
            }
            .subscribe(textView.textWithLayout()).addTo(layout.disposables)
    }
}
