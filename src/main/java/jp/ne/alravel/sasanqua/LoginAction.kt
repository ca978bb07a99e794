/*
 * Remembers how a login was made and writes that string into TrackingParams under how_to_login
 * when invoked.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class LoginAction(private val howToLogin: String) : (TrackingParams, Context) -> Unit {

    override fun invoke(p1: TrackingParams, p2: Context) : Unit {
        p1.putString("how_to_login", howToLogin)
    }
}
