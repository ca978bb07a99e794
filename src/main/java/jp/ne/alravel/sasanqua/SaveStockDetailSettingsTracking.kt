/*
 * Captures eleven section row values for stock detail settings and exposes a lambda that, run
 * against a TrackingParams, writes them in order under the keys sectionRowNumber01 to
 * sectionRowNumber11.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * The keys are zero-padded to two digits to match the field names, so the first value goes out as
 * sectionRowNumber01 rather than sectionRowNumber1. There are eleven slots rather than the ten
 * used by the index list trackers, each one must be a non-null String, and the Context passed to
 * params is ignored.
 */
class SaveStockDetailSettingsTracking(
    private val sectionRowNumber01: String,
    private val sectionRowNumber02: String,
    private val sectionRowNumber03: String,
    private val sectionRowNumber04: String,
    private val sectionRowNumber05: String,
    private val sectionRowNumber06: String,
    private val sectionRowNumber07: String,
    private val sectionRowNumber08: String,
    private val sectionRowNumber09: String,
    private val sectionRowNumber10: String,
    private val sectionRowNumber11: String
) {
    // Writes this event's parameters into the tracking payload.
    val params: TrackingParams.(Context) -> Unit = {
        putString("sectionRowNumber01", sectionRowNumber01)
        putString("sectionRowNumber02", sectionRowNumber02)
        putString("sectionRowNumber03", sectionRowNumber03)
        putString("sectionRowNumber04", sectionRowNumber04)
        putString("sectionRowNumber05", sectionRowNumber05)
        putString("sectionRowNumber06", sectionRowNumber06)
        putString("sectionRowNumber07", sectionRowNumber07)
        putString("sectionRowNumber08", sectionRowNumber08)
        putString("sectionRowNumber09", sectionRowNumber09)
        putString("sectionRowNumber10", sectionRowNumber10)
        putString("sectionRowNumber11", sectionRowNumber11)
    }
}
