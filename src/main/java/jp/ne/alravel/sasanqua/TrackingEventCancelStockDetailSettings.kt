/*
 * A singleton with an empty invoke: calling it with a TrackingParams and a Context adds no
 * parameters.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：銘柄詳細画面の設定をキャンセル
 */
object TrackingEventCancelStockDetailSettings : (TrackingParams, Context) -> Unit {
    override fun invoke(trackingParam: TrackingParams, context: Context) { }
}
