package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * The params lambda is empty, so the payload stays unchanged and Context is unused.
 */
object SaveFavoriteForeignStockListTracking {
    // This event carries no parameters.
    val params: TrackingParams.(Context) -> Unit = {}
}
