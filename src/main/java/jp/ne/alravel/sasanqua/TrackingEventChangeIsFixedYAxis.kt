/*
 * Invoking this function object writes its Boolean setting into the given TrackingParams under
 * fixed_y_axis, converted to text.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：Y軸固定のON/OFF
 *
 * @param fixedYAxis ON/OFFの設定値(true: ON、false: OFF)
 */
class TrackingEventChangeIsFixedYAxis(
    private val fixedYAxis: Boolean
): (TrackingParams, Context) -> Unit {
    override fun invoke(p1: TrackingParams, p2: Context) {
        p1.run {
            // For example, fixedYAxis = false is sent as "false".
            putString("fixed_y_axis", fixedYAxis.toString())
        }
    }
}
