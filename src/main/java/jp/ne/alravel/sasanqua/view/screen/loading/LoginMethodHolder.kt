package jp.ne.alravel.sasanqua.view.screen.loading

import jp.ne.alravel.sasanqua.enums.LoginMethodType

class LoginMethodHolder {
    /**
     * Stays AUTO until selectLoginMethod changes it; copied into each Session.
     */
    var loginMethod: LoginMethodType = LoginMethodType.AUTO

    /** The user has passed the biometric check: the login that follows is a biometric one. */
    fun onBiometricAuthenticationSucceeded() {
        loginMethod = LoginMethodType.BIOMETRIC
    }
}
