/*
 * Singleton action with no state; invoking it writes nothing into the supplied TrackingParams.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

object CustomerCardCloseAction : (TrackingParams, Context) -> Unit {

    override fun invoke(p1: TrackingParams, p2: Context) : Unit  {
    }
}
