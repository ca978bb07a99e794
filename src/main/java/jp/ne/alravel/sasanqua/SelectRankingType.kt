/*
 * Puts the ranking type given at construction into the tracking params under "ranking_type"; the
 * context goes unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams
import kotlin.jvm.internal.Lambda

internal class SelectRankingType(private val rankingType: String):Lambda<Unit>(2), Function2<TrackingParams, Context, Unit> {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("ranking_type",rankingType)
    }
}
