/*
 * Stores an announcement id and writes it into the passed TrackingParams under the key id when
 * invoked.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class OnTapAnnouncementAction(private val id: String) : (TrackingParams, Context) -> Unit {

    override fun invoke(p1: TrackingParams, p2: Context) : Unit {
        p1.putString("id", id)
    }
}
