/*
 * A singleton two-argument function whose invoke writes no tracking parameters and ignores the
 * context.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal object OpenWeeklyLetterLikeNewsAction : (TrackingParams, Context) -> Unit {
    override fun invoke(t1: TrackingParams, t2: Context) {
    }
}
