/*
 * Holds the selected tab value and writes it into TrackingParams under selected_tab whenever the
 * action is invoked.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class OnTapQuarterlyJournalSegmentAction(private val selectedTab: String) : (TrackingParams, Context) -> Unit {

    override fun invoke(p1: TrackingParams, p2: Context) : Unit {
        p1.putString("selected_tab", selectedTab)
    }
}
