/*
 * Wraps a view callback as a one-argument function object. Each call hands the view, unchanged, to
 * the wrapped callback.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import android.view.View

internal class ForeignStockInfoCellDollarAmountClick(private val event: (View) -> Unit) : Function1<View, Unit> {

    override fun invoke(view: View) {
        event.invoke(view)
    }
}
