/*
 * Applies the style classes "mt-sm mx-md items-center" to the row view it is invoked with.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.view.View
import simplex.laguna.ui.style.applyStyleClasses

internal object NisaBalanceRowStyle2 : (View) -> Unit {

    override operator fun invoke(homeLayoutNisaRow: View) {
        homeLayoutNisaRow.applyStyleClasses("mt-sm mx-md items-center")
    }
}
