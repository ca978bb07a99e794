/*
 * Keeps four strings from construction and adds them under fixed keys on each invocation; the
 * context is never read.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventTapDomesticStockDeadCrossFollow(
    private val followType: String,
    private val code: String,
    private val exchange: String,
    private val crossType: String
) : (TrackingParams, Context) -> Unit {
    override fun invoke(
        param: TrackingParams,
        context: Context
    ) {
        param.putString("follow_type", followType)
        param.putString("code", code)
        param.putString("exchange", exchange)
        // The cross type is sent as a plain string, so this event and the golden cross one differ
        // only in the value callers pass.
        param.putString("cross_type", crossType)
    }
}
