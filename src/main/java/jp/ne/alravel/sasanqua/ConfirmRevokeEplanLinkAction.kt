/*
 * Stateless singleton action whose invoke leaves the given TrackingParams unchanged, adding no
 * parameters.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

object ConfirmRevokeEplanLinkAction : (TrackingParams, Context) -> Unit {

    override fun invoke(p1: TrackingParams, p2: Context) : Unit  {
    }
}
