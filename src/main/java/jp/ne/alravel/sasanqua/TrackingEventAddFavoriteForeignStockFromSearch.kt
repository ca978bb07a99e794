/*
 * Invoking this function object records the stock code and page it holds into the supplied
 * TrackingParams; unlike the two domestic favorite events, it sends no exchange value.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：お気に入りに海外株を追加
 * 検索結果から
 *
 * @param code 銘柄コード
 * @param page 画面名
 */
class TrackingEventAddFavoriteForeignStockFromSearch (
    private val code: String,
    private val page: String
) : (TrackingParams, Context) -> Unit {
    override fun invoke(trackingParam: TrackingParams, context: Context) {
        trackingParam.run {
            putString("code", code)
            putString("page", page)
        }
    }

}
