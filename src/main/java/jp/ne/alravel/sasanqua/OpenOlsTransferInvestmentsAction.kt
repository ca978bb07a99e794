/*
 * A stateless function object over tracking parameters and a context; invoking it does nothing.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal object OpenOlsTransferInvestmentsAction : (TrackingParams, Context) -> Unit {
    override fun invoke(t1: TrackingParams, t2: Context) {
    }
}
