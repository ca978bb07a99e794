/*
 * Carries one type value; invoking the action writes that value into TrackingParams under the type
 * key.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class OnSettingSubChart2Action(private val type: String) : (TrackingParams, Context) -> Unit {

    override fun invoke(p1: TrackingParams, p2: Context) : Unit {
        p1.putString("type", type)
    }
}
