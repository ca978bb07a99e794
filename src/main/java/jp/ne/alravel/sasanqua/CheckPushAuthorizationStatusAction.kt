/*
 * Captures a push authorization flag and writes it into TrackingParams as text, so true becomes
 * "true" and false becomes "false".
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class CheckPushAuthorizationStatusAction(private val isAuthorized: Boolean) : (TrackingParams, Context) -> Unit {

    override fun invoke(p1: TrackingParams, p2: Context) : Unit {
        p1.putString("is_authorized", isAuthorized.toString())
    }
}
