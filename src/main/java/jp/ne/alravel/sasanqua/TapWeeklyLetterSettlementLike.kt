/*
 * Stateless tracking callback whose invoke takes the tracking parameters and a Context but adds no
 * parameters at all.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams
import kotlin.jvm.internal.Lambda

internal object TapWeeklyLetterSettlementLike : Lambda<Unit>(2), (TrackingParams, Context) -> Unit {

    override fun invoke(params: TrackingParams, context: Context) {
        // なにもしない
    }
}
