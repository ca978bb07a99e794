/*
 * Singleton action with no state; invoking it adds nothing to the given TrackingParams.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

object HideAssetAction : (TrackingParams, Context) -> Unit {

    override fun invoke(p1: TrackingParams, p2: Context) : Unit  {
    }
}
