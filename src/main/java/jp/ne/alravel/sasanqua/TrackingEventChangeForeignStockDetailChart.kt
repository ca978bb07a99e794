/*
 * Holds one chart name and, when invoked, writes it into the supplied TrackingParams under
 * chart_name, the same key the index chart event uses.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：海外株詳細画面のグラフ変更
 *
 * @param chartName 変更後のグラフ名
 */
class TrackingEventChangeForeignStockDetailChart (
    private val chartName: String
    ) : (TrackingParams, Context) -> Unit {
    override fun invoke(trackingParam: TrackingParams, context: Context) {
        trackingParam.run {
            putString("chart_name", chartName)
        }
    }
}
