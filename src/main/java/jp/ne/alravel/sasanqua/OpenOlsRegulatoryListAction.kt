/*
 * A singleton (TrackingParams, Context) function whose invoke leaves both arguments untouched.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal object OpenOlsRegulatoryListAction : (TrackingParams, Context) -> Unit {
    override fun invoke(t1: TrackingParams, t2: Context) {
    }
}
