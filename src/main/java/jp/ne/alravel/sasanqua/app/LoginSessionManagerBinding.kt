/*
 * Returns a new LoginSessionManager on each invoke; the constructor takes nothing, so the DKodein
 * is ignored.
 */
package jp.ne.alravel.sasanqua.app

import app.login.state.LoginSessionManager
import org.kodein.di.DKodein

internal object LoginSessionManagerBinding : (DKodein) -> LoginSessionManager {
    override fun invoke(singleton: DKodein): LoginSessionManager {
        return LoginSessionManager()
    }
}
