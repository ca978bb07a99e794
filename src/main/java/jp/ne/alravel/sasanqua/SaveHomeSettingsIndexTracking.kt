/*
 * Bundles four integers keyed market, assets, owned and favorite, and writes each with putInt when
 * its params lambda runs on a TrackingParams.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * It uses the same keys and types as SaveHomeSettingsVisibleTracking; only the class differs.
 */
class SaveHomeSettingsIndexTracking(
    private val market: Int,
    private val assets: Int,
    private val owned: Int,
    private val favorite: Int
) {
    // Writes this event's parameters into the tracking payload.
    val params: TrackingParams.(Context) -> Unit = {
        putInt("market", market)
        putInt("assets", assets)
        putInt("owned", owned)
        putInt("favorite", favorite)
    }
}
