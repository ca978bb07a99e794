/*
 * Holds a type string from construction and writes it to TrackingParams as type every time invoke
 * runs.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class OnSettingSubChart1Action(private val type: String) : (TrackingParams, Context) -> Unit {

    override fun invoke(p1: TrackingParams, p2: Context) : Unit {
        p1.putString("type", type)
    }
}
