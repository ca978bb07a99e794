/*
 * Holds the current biometric authentication state in a BehaviorSubject that starts at IDLE. Each
 * new subscriber gets the latest state at once and then every later change.
 */
package jp.ne.alravel.sasanqua.state

import io.reactivex.subjects.BehaviorSubject

/**
 * Stateのイベントストリーム
 */
class BiometricAuthenticationStateHolder {

    val stateSubject: BehaviorSubject<State> = BehaviorSubject.createDefault(State.IDLE)

    enum class State {
        IDLE,
        RUNNING,
        PAUSE,
        SUCCESS,
        ERROR,
        /**
         * 生体認証機能は使えない
         */
        ERROR_CANNOT_USE_BIO_AUTH_FEATURE,
        /**
         * 指紋認証に指を認識させなかったり登録された指紋ではなかった
         */
        FAILURE,
        /**
         * 指紋認証を意図的にキャンセルした
         */
        USER_CANCEL,
        /**
         * アプリ全体として生体認証をキャンセルさせる
         */
        FORCE_CLOSE
    }
}
