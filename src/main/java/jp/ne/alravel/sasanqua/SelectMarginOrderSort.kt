/*
 * Puts the sort type given at construction into the tracking params under "sort_type" and leaves
 * the context unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams
import kotlin.jvm.internal.Lambda

internal class SelectMarginOrderSort(private val sortType: String): Lambda<Unit>(2),
    Function2<TrackingParams, Context, Unit> {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("sort_type",sortType)
    }
}
