/*
 * Maps an optional cell model to its measured row height, using the text view's context for the
 * measuring.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.widget.TextView
import simplex.laguna.core.rx.RxOptional

private class AdditionalDepositHeight(private val textView: TextView) :
    (RxOptional<MarginInfoCellModel>) -> Int? {
    override fun invoke(p1: RxOptional<MarginInfoCellModel>): Int? {
        // An empty optional yields null rather than a height.
        return p1.value?.measureRowHeight(textView.context)
    }
}
