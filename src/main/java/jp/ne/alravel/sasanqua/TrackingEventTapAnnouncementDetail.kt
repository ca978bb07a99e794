/*
 * Keeps one id given at construction and puts it under the key "id" on each invocation, ignoring
 * the context.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventTapAnnouncementDetail(
    private val id: String
) : (TrackingParams, Context) -> Unit {
    override fun invoke(
        param: TrackingParams,
        context: Context
    ) {
        param.putString("id", id)
    }
}
