/*
 * Tracks the login process state and the current session in two separate Rx subjects. The state
 * subject always holds a value, starting at NOT_INITIALIZED; the mark methods push new states, and
 * only markReadyToLogin checks the previous state before moving. Session setters push a session or
 * an absent value, and the token getters read the latest one.
 */
package app.login.state

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.LoginMethodType
import jp.ne.alravel.sasanqua.models.Session
import jp.ne.alravel.sasanqua.state.LoginProcessStateType
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue

/**
 *ログイン状態の管理、セッション情報の保持を行うクラス
 */
class LoginSessionManager {

    /**
     * A BehaviorSubject with a default, so requireValue always finds a state and new subscribers
     * receive the current one at once.
     */
    private val stateSubject: BehaviorSubject<LoginProcessStateEvent> =
            BehaviorSubject.createDefault(LoginProcessStateEvent(type = LoginProcessStateType.NOT_INITIALIZED))
    val state: Observable<LoginProcessStateEvent> = stateSubject
    val stateStream: Observable<LoginProcessStateEvent> get() = state

    fun markNotInitialized() {
        stateSubject.onNext(LoginProcessStateEvent(
                type = LoginProcessStateType.NOT_INITIALIZED
        ))
    }

    fun markAppRestart() {
        stateSubject.onNext(LoginProcessStateEvent(
                type = LoginProcessStateType.APP_RESTART
        ))
    }

    /**
     * Moves to READY_TO_LOGIN only when the current type allows it; otherwise nothing is emitted
     * and false is returned.
     */
    fun markReadyToLogin(): Boolean {
        val prevState = stateSubject.requireValue()
        return if (prevState.type.canTransitionReadyToLogin()) {
            stateSubject.onNext(LoginProcessStateEvent(
                    type = LoginProcessStateType.READY_TO_LOGIN
            ))
            true
        } else {
            false
        }
    }

    fun tryMarkReadyToLogin(): Boolean = markReadyToLogin()

    fun markLoginProgress() {
        stateSubject.onNext(LoginProcessStateEvent(
                type = LoginProcessStateType.LOGIN_PROGRESS
        ))
    }

    fun markLoggedIn() {
        stateSubject.onNext(LoginProcessStateEvent(
                type = LoginProcessStateType.LOGIN
        ))
    }

    fun markLoggedOut() {
        stateSubject.onNext(LoginProcessStateEvent(
                type = LoginProcessStateType.LOGOUT
        ))
    }

    /**
     * Holds an optional so that clearSession can emit an absent session.
     */
    private val sessionSubject = createOptionalSubject<Session>()
    private val session: Observable<RxOptional<Session>> = sessionSubject

    /**
     * Each getter reads the session subject on every access, so results follow the latest
     * setSession or clearSession call.
     */
    val currentSession: Session?
        get() = session.blockingLatestNonNull().value

    val loginMethod: LoginMethodType?
        get() = session.blockingLatestNonNull().value?.loginMethod

    val idToken: String?
        get() = session.blockingLatestNonNull().value?.idToken

    val refreshToken: String?
        get() = session.blockingLatestNonNull().value?.refreshToken

    fun setSession(session: Session) {
        sessionSubject.onNextOptional(session)
    }

    fun clearSession() {
        sessionSubject.onNextOptional(null)
    }

    /**
     * ログイン済みか判定する.
     * @return 状態がログイン済みである場合に true
     */
    fun getIsLoggedIn() : Boolean {
        // True only for LOGIN; LOGIN_PROGRESS or APP_RESTART still count as not logged in.
        val prevState = stateSubject.requireValue()
        return prevState.type == LoginProcessStateType.LOGIN
    }

    fun isLoggedIn(): Boolean = getIsLoggedIn()
}
