/*
 * Invoking it changes neither the tracking parameters nor uses the context, so the event carries
 * no properties.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal object TrackingEventShowPdfInFavoriteDomesticRanking : (TrackingParams, Context) -> Unit {
    override fun invoke(
        param: TrackingParams,
        context: Context
    ) {
        // no properties
    }
}
