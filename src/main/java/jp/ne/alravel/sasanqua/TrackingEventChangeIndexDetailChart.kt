/*
 * Invoking this function object adds the chart name it was built with to the given TrackingParams
 * under the key chart_name.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：指数詳細画面のグラフ種類の切替
 * @param chartName 選択されたチャートの種類
 */
class TrackingEventChangeIndexDetailChart(
    private val chartName: String
) : (TrackingParams, Context) -> Unit {
    override fun invoke(p1: TrackingParams, p2: Context) {
        p1.run {
            putString("chart_name", chartName)
        }
    }
}
