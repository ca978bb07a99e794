/*
 * Writes the selected investment sort into TrackingParams under "investment_sort" when invoked as
 * a function.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventSelectInvestmentSort(
    private val investmentSort: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(trackingParams: TrackingParams, context: Context) {
        trackingParams.putString("investment_sort", investmentSort)
    }
}
