/*
 * Keeps a follow type and an ISIN code from construction and adds both as strings on each
 * invocation, ignoring the context.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventTapDomesticInvTrustDividendFollow(
    private val followType: String,
    private val isinCode: String
) : (TrackingParams, Context) -> Unit {
    override fun invoke(
        param: TrackingParams,
        context: Context
    ) {
        param.putString("follow_type", followType)
        // The code is passed through unchecked, so an empty or malformed value reaches the event
        // as is.
        param.putString("isin_code", isinCode)
    }
}
