/*
 * Applies the style classes "pt-md pr-md items-center" to the price row view it is invoked with.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.view.View
import simplex.laguna.ui.style.applyStyleClasses

internal object StockPriceRowStyle : (View) -> Unit {

    override operator fun invoke(homeLayoutPriceRow: View) {
        homeLayoutPriceRow.applyStyleClasses("pt-md pr-md items-center")
    }
}
