/*
 * Holds a login type and a save-login flag; invoke writes both to TrackingParams as strings,
 * turning the flag into "true" or "false".
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class ManualLoginAction(private val loginType: String,
                        private val saveLoginInfo: Boolean) : (TrackingParams, Context) -> Unit {

    override fun invoke(p1: TrackingParams, p2: Context) : Unit {
        p1.putString("login_type", loginType)
        p1.putString("save_login_info", saveLoginInfo.toString())
    }
}
