/*
 * Holds a trade type, stock code and market, and invoking it writes all three as strings into the
 * supplied TrackingParams under trade_type, code and market.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：注文をキャンセルする
 *
 * @param tradeType 取引種別
 * @param code 銘柄コード
 * @param market 市場
 */
class TrackingEventCancelOrder(
    private val tradeType: String,
    private val code: String,
    private val market: String
) : (TrackingParams, Context) -> Unit {
    override fun invoke(param1: TrackingParams, param2: Context) {
        // The key here is market, where the favorite events use exchange for a similar value.
        param1.run {
            putString("trade_type", tradeType)
            putString("code", code)
            putString("market", market)
        }
    }
}
