/*
 * A singleton event function whose invoke takes a TrackingParams and a Context but writes nothing,
 * so no parameters go with this event.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：ホーム画面設定をキャンセルする
 */
object TrackingEventCancelHomeSettings : (TrackingParams, Context) -> Unit {
    override fun invoke(param1: TrackingParams, param2: Context) {}
}
