/*
 * Puts the secondary sort value given at construction into the tracking params under
 * "receipt_secondary_sort"; the context goes unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams
import kotlin.jvm.internal.Lambda

internal class SelectReceiptSecondarySort(private val receiptSecondarySort: String): Lambda<Unit>(2), Function2<TrackingParams, Context, Unit> {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("receipt_secondary_sort",receiptSecondarySort)
    }
}
