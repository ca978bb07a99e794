package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * Its params lambda writes nothing and ignores the Context it receives.
 */
object SaveFavoriteDomesticStockListTracking {
    // This event carries no parameters.
    val params: TrackingParams.(Context) -> Unit = {}
}
