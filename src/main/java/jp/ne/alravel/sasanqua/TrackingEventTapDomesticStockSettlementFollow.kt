/*
 * Keeps a follow type, a code and an exchange from construction and adds all three as strings on
 * each invocation, ignoring the context.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventTapDomesticStockSettlementFollow(
    private val followType: String,
    private val code: String,
    private val exchange: String
) : (TrackingParams, Context) -> Unit {
    override fun invoke(
        param: TrackingParams,
        context: Context
    ) {
        param.putString("follow_type", followType)
        param.putString("code", code)
        // The keys match those of the other stock follow events, so the shared fields keep the
        // same names across these events.
        param.putString("exchange", exchange)
    }
}
