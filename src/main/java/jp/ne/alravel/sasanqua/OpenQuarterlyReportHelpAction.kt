/*
 * A stateless function object whose invoke leaves the tracking parameters and context as they are.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal object OpenQuarterlyReportHelpAction : (TrackingParams, Context) -> Unit{
    override fun invoke(t1: TrackingParams, t2: Context) {
    }

}
