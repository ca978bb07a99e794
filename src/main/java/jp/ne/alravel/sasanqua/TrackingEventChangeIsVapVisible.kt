/*
 * Holds a visibility flag and, when invoked, records it as the string "true" or "false" under
 * is_visible in the given TrackingParams.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：VAP表示のON/OFF
 *
 * @param isVisible ON/OFFの設定値（true:ON、false:OFF）
 */
class TrackingEventChangeIsVapVisible(
    private val isVisible: Boolean
) : (TrackingParams, Context) -> Unit {
    override fun invoke(p1: TrackingParams, p2: Context) {
        p1.run {
            putString("is_visible", isVisible.toString())
        }
    }
}
