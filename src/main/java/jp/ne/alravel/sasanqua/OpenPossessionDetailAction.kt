/*
 * Holds an asset string and, when invoked, puts it into the tracking parameters under "asset"
 * without touching the context.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class OpenPossessionDetailAction(private val asset: String) : (TrackingParams, Context) -> Unit {

    override fun invoke(t1: TrackingParams, t2: Context) {
        t1.putString("asset", asset)
    }

}
