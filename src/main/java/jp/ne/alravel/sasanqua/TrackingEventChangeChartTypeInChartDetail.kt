/*
 * Invoking this function object puts the chart-type string it holds into the TrackingParams under
 * select_value, with the value written as passed in.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：グラフ詳細画面のグラフ種類の切替
 * @param selectValue 選択されたチャートの種類
 */
class TrackingEventChangeChartTypeInChartDetail(
    private val selectValue: String
) : (TrackingParams, Context) -> Unit {
    override fun invoke(p1: TrackingParams, p2: Context) {
        p1.run {
            putString("select_value", selectValue)
        }
    }
}
