/*
 * A stateless singleton handler that adds no tracking parameters and ignores the context.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

object TapFinotsAllReportMore: (TrackingParams, Context) -> Unit {
    override fun invoke(params: TrackingParams, context: Context) {
        // empty params
    }
}
