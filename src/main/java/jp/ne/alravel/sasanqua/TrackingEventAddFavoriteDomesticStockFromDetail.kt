/*
 * A function object that, when invoked with a TrackingParams and a Context, writes the stock code,
 * exchange and page it was built with as string parameters.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：お気に入りに国内株を追加
 * 詳細画面から
 *
 * @param code 銘柄コード
 * @param exchange 市場名
 * @param page 画面名
 */
class TrackingEventAddFavoriteDomesticStockFromDetail (
    private val code: String,
    private val exchange: String,
    private val page: String
) : (TrackingParams, Context) -> Unit {
    override fun invoke(trackingParam: TrackingParams, context: Context) {
        // run makes trackingParam the receiver, so each putString below is called on it.
        trackingParam.run {
            putString("code", code)
            putString("exchange", exchange)
            putString("page", page)
        }
    }
}
