/*
 * Writes the follow type and code into the tracking parameters under two fixed keys, leaving the
 * context unread.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class TapFintosSettlementPointFollow(
        private val followType: String,
        private val code: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("follow_type", followType)
        params.putString("code", code)
    }
}
