/*
 * Stateless view function that merges into each view it is given a PowerRowBorderStyle built for
 * that same view.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.view.View
import simplex.laguna.ui.style.mergeStyle

internal object PowerRowContainerStyle : (View) -> Unit {
    override fun invoke(it: View) {
        it.mergeStyle(PowerRowBorderStyle(it))
    }
}
