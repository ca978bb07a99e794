/*
 * Collects ten index list entries and provides a lambda that, applied to a TrackingParams
 * receiver, stores them under index1 to index10 in the order of the constructor.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * Each of the ten values is a required non-null String, so unused positions still need a value
 * from the caller; the Context given to params is not used.
 */
class SaveIndexListTracking(
    private val index1: String,
    private val index2: String,
    private val index3: String,
    private val index4: String,
    private val index5: String,
    private val index6: String,
    private val index7: String,
    private val index8: String,
    private val index9: String,
    private val index10: String
) {
    // Writes this event's parameters into the tracking payload.
    val params: TrackingParams.(Context) -> Unit = {
        putString("index1", index1)
        putString("index2", index2)
        putString("index3", index3)
        putString("index4", index4)
        putString("index5", index5)
        putString("index6", index6)
        putString("index7", index7)
        putString("index8", index8)
        putString("index9", index9)
        putString("index10", index10)
    }
}
