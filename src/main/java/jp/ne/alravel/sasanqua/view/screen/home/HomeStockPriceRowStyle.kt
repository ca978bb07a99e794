/*
 * Applies one fixed utility-style string to the row view it is given, and keeps no state.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.view.View
import simplex.laguna.ui.style.applyStyle

object HomeStockPriceRowStyle : (View) -> Unit {
    override fun invoke(homeLayoutPriceRow: View) {
        homeLayoutPriceRow.applyStyle("pt-xs pr-md items-center")
    }
}
