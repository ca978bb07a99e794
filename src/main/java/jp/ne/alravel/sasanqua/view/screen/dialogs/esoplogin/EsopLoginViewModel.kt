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

}
