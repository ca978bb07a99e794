/*
 * A singleton event function that leaves the TrackingParams it is invoked with untouched, so this
 * event carries no parameters.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：e-plan連携解除をキャンセルする
 */
object TrackingEventCancelRevokeEplanLink : (TrackingParams, Context) -> Unit {
    override fun invoke(param1: TrackingParams, param2: Context) {}
}
