/*
 * Puts the settlement buy secondary sort value into the tracking params under
 * "settlement_buy_secondary_sort"; the context passed to invoke goes unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams
import kotlin.jvm.internal.Lambda

internal class SelectSettlementBuySecondarySort(private val settlementBuySecondarySort: String): Lambda<Unit>(2), Function2<TrackingParams, Context, Unit> {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("settlement_buy_secondary_sort",settlementBuySecondarySort)
    }
}
