/*
 * Carries an index type string and, when invoked, puts it into the given TrackingParams under the
 * key index_type, passed as given.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：指数の設定をキャンセルする
 *
 * @param indexType 指数の種類
 */
class TrackingEventCancelIndexSettings(
    private val indexType: String
) : (TrackingParams, Context) -> Unit {
    override fun invoke(param1: TrackingParams, param2: Context) {
        param1.run {
            putString("index_type", indexType)
        }
    }
}
