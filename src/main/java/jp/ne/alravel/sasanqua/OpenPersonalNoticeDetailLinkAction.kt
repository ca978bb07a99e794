/*
 * A singleton (TrackingParams, Context) function; its invoke writes nothing and leaves the context
 * unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal object OpenPersonalNoticeDetailLinkAction : (TrackingParams, Context) -> Unit {
    override fun invoke(t1: TrackingParams, t2: Context) {
    }
}
