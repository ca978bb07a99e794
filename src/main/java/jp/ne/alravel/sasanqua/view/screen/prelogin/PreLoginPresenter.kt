/*
 * Drives the pre-login screen: it reads settings from repositories, opens modals and links through
 * the navigator and URL opener, and runs biometric login. Biometric login sends the stored refresh
 * token through the login repository inside the API handler's loading wrapper. On success it
 * stores the rotated token and sets the new session on the shared session holder. Every failure
 * goes through one error handler, which shows an alert and, for business or unauthorized errors,
 * deletes the stored token. The loading flag comes from the session holder's state stream, not
 * from this presenter's own calls.
 */
package jp.ne.alravel.sasanqua.view.screen.prelogin

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.LoginMethodType
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.Session
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.LoginRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.state.LoginProcessStateType
import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.mixin.biometrics.BiometricAuthenticationMixin
import jp.ne.alravel.sasanqua.view.utils.KarteVariableKey
import jp.ne.alravel.sasanqua.view.utils.KarteVariableResolver as RemoteConfigUtil
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.loginBannerEvent
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import io.reactivex.Observable

class PreLoginPresenter(private val context: Context?, private val biometricMixin: BiometricAuthenticationMixin?, private val apiHandler: ApiLoadingSupport, private val router: Navigator?, override val kodein: Kodein, private val urlOpenable: ExternalUrlOpener) :
    KodeinAware {

    private val loginRepository: LoginRepository by instance()
    private val loginSessionHolder: LoginSessionHolder by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val remoteConfigUtil: RemoteConfigUtil by instance()

    /**
     * Each state emission becomes a Boolean that is true only while the state type is LOGIN.
     */
    val showLoadingView: Observable<Boolean> =
            loginSessionHolder.stateStream.map { it.let { it.type == LoginProcessStateType.LOGIN } }

    val bannerImageUrl: String
        get() = remoteConfigUtil.resolveVariable(KarteVariableKey.LOGIN_BANNER_IMAGE_URL)

    /**
     * A preference that was never written reads as null and is treated as false; setRememberMe
     * writes this same preference.
     */
    val isRememberMeEnabled: Boolean
        get() = applicationPropertyRepository.preLoginAnimationCompleted.read() ?: false

    val isBiometricEnabled: Boolean
        get() = applicationPropertyRepository.isBiometricAuthEnabled

    /**
     * Login progress is marked before the token check. Without a stored refresh token, it shows
     * the unauthorized alert and returns without any network call.
     */
    fun bioAuthentication() {
        loginSessionHolder.markLoginProgress()
        val refreshToken = applicationPropertyRepository.refreshToken
        if (refreshToken == null) {
            showUnauthorizedError()
            return
        }
        apiHandler.withLoading(
                userErrorHandler = userErrorHandler
        ) {
            // The new refresh token is saved before the session is set and marked logged in, so
            // the next biometric login uses the rotated token.
            val result = loginRepository.refreshNdpAuthentication(refreshToken)
            val session = Session().apply {
                this.idToken = result.idToken
                this.refreshToken = result.refreshIdToken
                this.loginMethod = LoginMethodType.BIOMETRIC
            }
            applicationPropertyRepository.refreshToken = result.refreshIdToken
            loginSessionHolder.setSession(session)
            loginSessionHolder.markLoggedIn()
        }
    }

    /**
     * A blank or empty resolved link opens nothing.
     */
    fun bannerLink() {
        val url = remoteConfigUtil.resolveVariable(KarteVariableKey.LOGIN_BANNER_LINK_URL)
        if (url.isNotBlank()) {
            urlOpenable.openUrl(url)
        }
    }

    private fun clearRefreshToken() {
        applicationPropertyRepository.refreshToken = null
    }

    /**
     * Each alert helper needs both a context and a router; if either is null, no alert is shown.
     */
    private fun showBusinessError() {
        context?.let { router?.showAlert(message = StringResources.formatResource(it, R.string.M1016)) }
    }

    private fun showConnectionError() {
        context?.let { router?.showAlert(message = StringResources.formatResource(it, R.string.M1014)) }
    }

    private fun showGenericError() {
        context?.let { router?.showAlert(message = StringResources.formatResource(it, R.string.M1019)) }
    }

    private fun showUnauthorizedError() {
        context?.let { router?.showAlert(message = StringResources.formatResource(it, R.string.M1013)) }
    }

    /**
     * Connection, timeout and HTTP errors keep the stored token so the user can retry. Business
     * and unauthorized errors clear it, so the next bioAuthentication call takes the missing-token
     * path. The handler returns true after every branch.
     */
    private val userErrorHandler = { e: Exception ->
        when (e) {
            is SasanquaException.ConnectionException,
            is SasanquaException.RequestTimeoutException,
            is SasanquaException.HTTPException -> showConnectionError()
            is SasanquaException.BusinessException -> {
                clearRefreshToken()
                showBusinessError()
            }
            is SasanquaException.UnauthorizedException -> {
                clearRefreshToken()
                showUnauthorizedError()
            }
            else -> showGenericError()
        }
        true
    }

    fun openOneTimePasswordModal() {
        router?.showModal("modal/one_time_password")
    }

    /**
     * Stores the choice under the preference that isRememberMeEnabled reads.
     */
    fun setRememberMe(rememberMe: Boolean) {
        applicationPropertyRepository.preLoginAnimationCompleted.write(rememberMe)
    }

    /**
     * Evaluates to null when no biometric mixin was supplied.
     */
    fun requestBiometricAuthentication() = biometricMixin?.runBiometricAuthentication()

    /**
     * The result is the router's return value, or null when there is no router.
     */
    fun openLoginModal() = router?.showModal(
                "modal/login",
                modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
        )

    fun openBankAccountInfoLink() {
        urlOpenable.openExternalUrl(ExternalUrl.OPEN_BANK_ACCOUNT_INFO_LINK_URL)
    }

    /**
     * Sends a banner event through the Karte tracking call, while sendTrackingScreen uses the
     * general trackEvent path.
     */
    fun sendTrackingEvent() {
        TrackingEvent.loginBannerEvent().also { trackingUtil.trackKarteEvent(it) }
    }

    fun sendTrackingScreen() {
        TrackingEvent.openBankAccountInfo().also { trackingUtil.trackEvent(it) }
    }
}
