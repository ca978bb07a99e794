/*
 * Records which page of the foreign favorites was selected, along with ten stock codes, and writes
 * each value into TrackingParams under its own key when invoked.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * All eleven parameters are non-null strings with no defaults, so callers supply every slot.
 */
internal class TrackingEventSelectFavoriteForeignStockPage(
    private val page: String,
    private val stockCode1: String,
    private val stockCode2: String,
    private val stockCode3: String,
    private val stockCode4: String,
    private val stockCode5: String,
    private val stockCode6: String,
    private val stockCode7: String,
    private val stockCode8: String,
    private val stockCode9: String,
    private val stockCode10: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(trackingParams: TrackingParams, context: Context) {
        trackingParams.putString("page", page)
        // Slot n goes to the key "stockCodeN", in constructor order.
        trackingParams.putString("stockCode1", stockCode1)
        trackingParams.putString("stockCode2", stockCode2)
        trackingParams.putString("stockCode3", stockCode3)
        trackingParams.putString("stockCode4", stockCode4)
        trackingParams.putString("stockCode5", stockCode5)
        trackingParams.putString("stockCode6", stockCode6)
        trackingParams.putString("stockCode7", stockCode7)
        trackingParams.putString("stockCode8", stockCode8)
        trackingParams.putString("stockCode9", stockCode9)
        trackingParams.putString("stockCode10", stockCode10)
    }
}
