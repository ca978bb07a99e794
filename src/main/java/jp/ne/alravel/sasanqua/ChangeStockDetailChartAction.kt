/*
 * Stores one chart name and, when invoked, writes it into the given TrackingParams under the key
 * chart_name.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class ChangeStockDetailChartAction(private val chartName: String) : (TrackingParams, Context) -> Unit {

    override fun invoke(p1: TrackingParams, p2: Context) : Unit {
        p1.putString("chart_name", chartName)
    }
}
