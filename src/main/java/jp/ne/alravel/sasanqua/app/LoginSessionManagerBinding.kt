package jp.ne.alravel.sasanqua.app

import app.login.state.LoginSessionManager
import org.kodein.di.DKodein as k_2

/**
 * LoginSessionManager needs nothing from the container. Each invoke call builds a new one.
 */
internal object LoginSessionManagerBinding : (k_2) -> LoginSessionManager {
    override fun invoke(singleton: k_2): LoginSessionManager {
        return LoginSessionManager()
    }
}
