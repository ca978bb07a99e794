package jp.ne.alravel.sasanqua.view.screen.loading

import jp.ne.alravel.sasanqua.enums.LoginMethodType

class LoginMethodHolder {
    /**
     * Stays AUTO until selectLoginMethod changes it; copied into each Session.
     */
    var loginMethod: LoginMethodType = LoginMethodType.AUTO
}
