/*
 * Puts the settlement sell primary sort value into the tracking params under
 * "settlement_sell_primary_sort"; the context passed to invoke goes unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams
import kotlin.jvm.internal.Lambda

internal class SelectSettlementSellPrimarySort(private val settlementSellPrimarySort: String): Lambda<Unit>(2), Function2<TrackingParams, Context, Unit> {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("settlement_sell_primary_sort",settlementSellPrimarySort)
    }
}
