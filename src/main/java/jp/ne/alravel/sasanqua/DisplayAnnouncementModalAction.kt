/*
 * Carries one announcement id and writes it into the given TrackingParams under the key id when
 * invoked.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class DisplayAnnouncementModalAction(private val id: String) : (TrackingParams, Context) -> Unit {

    override fun invoke(p1: TrackingParams, p2: Context) : Unit {
        p1.putString("id", id)
    }
}
