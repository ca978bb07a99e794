/*
 * Puts the settlement sell secondary sort value into the tracking params under
 * "settlement_sell_secondary_sort"; the context passed to invoke goes unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams
import kotlin.jvm.internal.Lambda

internal class SelectSettlementSellSecondarySort(private val settlementSellSecondarySort: String): Lambda<Unit>(2), Function2<TrackingParams, Context, Unit> {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("settlement_sell_secondary_sort",settlementSellSecondarySort)
    }
}
