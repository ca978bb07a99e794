/*
 * A singleton (TrackingParams, Context) function whose invoke body is empty and changes neither
 * argument.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal object OpenOlsTransferDepositAction : (TrackingParams, Context) -> Unit {
    override fun invoke(t1: TrackingParams, t2: Context) {
    }
}
