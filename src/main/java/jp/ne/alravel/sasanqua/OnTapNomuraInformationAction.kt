/*
 * Keeps an id and a priority, both strings, and on each invoke writes them into TrackingParams
 * under id and priority.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class OnTapNomuraInformationAction(private val id: String,
                                   private val priority: String) : (TrackingParams, Context) -> Unit {

    override fun invoke(p1: TrackingParams, p2: Context) : Unit {
        p1.putString("id", id)
        p1.putString("priority", priority)
    }
}
