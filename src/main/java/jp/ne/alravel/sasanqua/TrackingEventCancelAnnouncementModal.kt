/*
 * Invoking this function object stores the id it was built with under the key "id" in the given
 * TrackingParams.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：お知らせのモーダルを閉じる
 *
 * @param id ID
 */
class TrackingEventCancelAnnouncementModal(
private val id: String
) : (TrackingParams, Context) -> Unit {
    override fun invoke(param1: TrackingParams, param2: Context) {
        param1.run {
            putString("id", id)
        }
    }
}
