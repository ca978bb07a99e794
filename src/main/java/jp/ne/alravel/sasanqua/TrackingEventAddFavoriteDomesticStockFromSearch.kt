/*
 * Built with a stock code, exchange and page, this function object copies them under the keys
 * code, exchange and page into whatever TrackingParams it is invoked with.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：お気に入りに国内株を追加
 * 検索結果から
 *
 * @param code 銘柄コード
 * @param exchange 市場名
 * @param page 画面名
 */
class TrackingEventAddFavoriteDomesticStockFromSearch (
    private val code: String,
    private val exchange: String,
    private val page: String
) : (TrackingParams, Context) -> Unit {
    override fun invoke(trackingParam: TrackingParams, context: Context) {
        // The constructor values are passed to putString as given, with no conversion.
        trackingParam.run {
            putString("code", code)
            putString("exchange", exchange)
            putString("page", page)
        }
    }
}
