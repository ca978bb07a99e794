/*
 * Stateless singleton; its invoke adds no entries to the TrackingParams it receives.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

object CustomerCardNothingToUpdateAction : (TrackingParams, Context) -> Unit {

    override fun invoke(p1: TrackingParams, p2: Context) : Unit  {
    }
}
