/*
 * A singleton handler whose invoke body is empty, so it adds no parameters and ignores the
 * context.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

object TapFintosViewableReportMore: (TrackingParams, Context) -> Unit {
    override fun invoke(params: TrackingParams, context: Context) {
        // empty params
    }
}
