/*
 * Adds two string entries to the tracking params, "margin_type" and then "margin_sort", taken from
 * constructor values; the context goes unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams
import kotlin.jvm.internal.Lambda

internal class SelectMarginSort(private val marginType: String,private val marginSort: String):
    Lambda<Unit>(2), Function2<TrackingParams, Context, Unit> {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("margin_type",marginType)
        params.putString("margin_sort",marginSort)
    }
}
