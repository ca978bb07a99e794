/*
 * Puts the price-alert sort type into the tracking params under the shared "sort_type" key and
 * ignores the context.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams
import kotlin.jvm.internal.Lambda

internal class SelectPriceAlertSort(private val sortType: String):Lambda<Unit>(2), Function2<TrackingParams, Context, Unit> {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("sort_type",sortType)
    }
}
