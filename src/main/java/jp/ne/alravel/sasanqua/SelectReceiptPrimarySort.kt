/*
 * Puts the primary sort value given at construction into the tracking params under
 * "receipt_primary_sort"; the context goes unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams
import kotlin.jvm.internal.Lambda

internal class SelectReceiptPrimarySort(private val receiptPrimarySort: String):Lambda<Unit>(2),
    Function2<TrackingParams, Context, Unit> {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("receipt_primary_sort",receiptPrimarySort)
    }
}
