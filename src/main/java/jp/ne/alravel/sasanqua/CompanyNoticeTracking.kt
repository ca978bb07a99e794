/*
 * Singleton (TrackingParams, Context) -> Unit callback whose invocation writes no keys into the
 * params.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal object CompanyNoticeTracking : (TrackingParams, Context) -> Unit {
    override fun invoke(params: TrackingParams, context: Context) {
        // do nothing
    }
}
