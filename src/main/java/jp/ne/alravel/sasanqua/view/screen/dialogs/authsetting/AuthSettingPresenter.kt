/*
 * Persists the authentication option picked in the modal, reports it to tracking and dismisses the
 * modal. Each of close, setAuthOptionAuto and setAuthOptionBio tracks the flags as stored at that
 * moment, then passes dismiss a callback that pushes COMPLETE_AUTH_SETTING_MODAL to the home
 * notice state subject. setBiometricsAvailable only feeds the view model's subject. With a null
 * router, nothing is dismissed and that notice is never emitted.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.authsetting

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import jp.ne.alravel.sasanqua.view.screen.home.HomeInitializeNoticeState
import jp.ne.alravel.sasanqua.view.screen.home.HomeInitializeNoticeStateHolder
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.authenticationMethodEvent
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.router.Navigator

/**
 * The router may be null; the setters then still persist and track, but the modal stays open.
 */
class AuthSettingPresenter(
    override val kodein: Kodein,
    private val vm: AuthSettingViewModel,
    private val router: Navigator?
) : KodeinAware {
    private val homeInitializeNoticeStateHolder: HomeInitializeNoticeStateHolder by instance()

    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    private val loginSessionHolder: LoginSessionHolder by instance()

    private val trackingUtil: TrackingUtil by instance()

    fun close() {
        // close writes no setting, so the event reports whatever flags the repository already
        // holds.
        trackingUtil.trackEvent(
            TrackingEvent.authenticationMethodEvent(
                applicationPropertyRepository.isBiometricAuthEnabled,
                applicationPropertyRepository.isAutoAuthEnabled
            )
        )
        // The home notice is pushed inside dismiss's callback, not directly.
        router?.dismiss {
            homeInitializeNoticeStateHolder.noticeStateSubject.onNext(HomeInitializeNoticeState.COMPLETE_AUTH_SETTING_MODAL)
        }
    }

    /**
     * 認証オプション：自動ログイン の設定を行う
     *
     */
    fun setAuthOptionAuto() {
        // The session's refresh token is stored before the flags are set, so a saved option always
        // comes with a token.
        applicationPropertyRepository.refreshToken = loginSessionHolder.refreshToken
        applicationPropertyRepository.isAutoAuthEnabled = true
        // The two flags are always written as opposites, so after this call only auto login is on.
        applicationPropertyRepository.isBiometricAuthEnabled = false
        // The event is built after the writes, so it reads back the new values: biometric false,
        // auto true.
        trackingUtil.trackEvent(
            TrackingEvent.authenticationMethodEvent(
                applicationPropertyRepository.isBiometricAuthEnabled,
                applicationPropertyRepository.isAutoAuthEnabled
            )
        )
        router?.dismiss {
            homeInitializeNoticeStateHolder.noticeStateSubject.onNext(HomeInitializeNoticeState.COMPLETE_AUTH_SETTING_MODAL)
        }
    }

    /**
     * 認証オプション：バイオメトリクス認証 の設定を行う
     *
     */
    fun setAuthOptionBio() {
        applicationPropertyRepository.refreshToken = loginSessionHolder.refreshToken
        applicationPropertyRepository.isAutoAuthEnabled = false
        // This mirrors setAuthOptionAuto with the flags swapped: biometric true, auto false.
        applicationPropertyRepository.isBiometricAuthEnabled = true
        trackingUtil.trackEvent(
            TrackingEvent.authenticationMethodEvent(
                applicationPropertyRepository.isBiometricAuthEnabled,
                applicationPropertyRepository.isAutoAuthEnabled
            )
        )
        router?.dismiss {
            homeInitializeNoticeStateHolder.noticeStateSubject.onNext(HomeInitializeNoticeState.COMPLETE_AUTH_SETTING_MODAL)
        }
    }

    /**
     * バイオメトリクス認証が可能であるか否かの設定を行う。
     *
     * @param b GIVEN バイオメトリクス認証が可能である場合に true を渡す
     */
    fun setBiometricsAvailable(b: Boolean) {
        // The value goes straight into the view model, which selects the modal's message from it.
        vm.authOptionSubject.onNext(b)
    }
}
