/*
 * Mutable login session holding tokens and the login method, which can be copied into another
 * instance.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.LoginMethodType

class Session(
    var idToken: String? = null,
    var refreshToken: String? = null,
    var loginMethod: LoginMethodType? = null
) : Model, Copyable<Session> {
    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * Overwrites every field of the target, nulls included; the strings are shared by reference
     * rather than duplicated.
     */
    override fun copyTo(model: Session) {
        model.idToken = this.idToken
        model.refreshToken = this.refreshToken
        model.loginMethod = this.loginMethod
    }
}
