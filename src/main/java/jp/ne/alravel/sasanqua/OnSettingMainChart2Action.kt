/*
 * Takes a single type value and, when invoked, puts it into the given TrackingParams under the key
 * type.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class OnSettingMainChart2Action(private val type: String) : (TrackingParams, Context) -> Unit {

    override fun invoke(p1: TrackingParams, p2: Context) : Unit {
        p1.putString("type", type)
    }
}
