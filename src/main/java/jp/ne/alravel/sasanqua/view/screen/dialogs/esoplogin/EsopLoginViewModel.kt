package jp.ne.alravel.sasanqua.view.screen.dialogs.esoplogin

import io.reactivex.subjects.BehaviorSubject
import java.net.URL
import jp.ne.alravel.sasanqua.models.SessionValue
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject

class EsopLoginViewModel {

    /**
     * Empty until requestAccessToken, so generateAccessToken does nothing before then.
     */
    val tokenRequest: BehaviorSubject<RxOptional<Pair<URL, SessionValue>>> =
        BehaviorSubject.createDefault(RxOptional(null))

    /**
     * Starts shown and is cleared when a code arrives or on error.
     */
    val loadingVisible: BehaviorSubject<Boolean> = createBooleanSubject(true)

    val loadingEnabled: BehaviorSubject<Boolean> = createBooleanSubject(false)

    // The web view reads these under other names: the login page shows until a code or an error
    // arrives, and loads the URL of the token request.
    val webViewVisible get() = loadingVisible
    val webRequest get() = tokenRequest

}
