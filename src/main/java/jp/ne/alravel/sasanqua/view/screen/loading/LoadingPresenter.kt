/*
 * Drives login on the loading screen. startLoginFlow uses stored settings to choose biometric
 * login, automatic login with the stored refresh token, or the prelogin screen. autoAuthentication
 * exchanges that token for a new session inside apiHandler.withLoading, and userErrorHandler picks
 * the dialogs shown when it fails. Both retry dialogs use one dialog id, and onDialogAction routes
 * its buttons back to autoAuthentication or to prelogin. When context or router is null, dialogs
 * and navigation are silently skipped.
 */
package jp.ne.alravel.sasanqua.view.screen.loading

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.LoginMethodType
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.Session
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.LoginRepository
import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.mixin.biometrics.BiometricAuthenticationMixin
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.router.Navigator

class LoadingPresenter(
    private val context: Context?,
    private val vm: LoginMethodHolder,
    private val biometricAuthenticationMixin: BiometricAuthenticationMixin?,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    override val kodein: Kodein
) : KodeinAware {

    private val loginRepository: LoginRepository by instance()
    private val loginSessionHolder: LoginSessionHolder by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * Connection, timeout and HTTP errors offer a retry. Business and unauthorized errors first
     * clear the stored token, so the next autoAuthentication goes straight to the unauthorized
     * dialog. The handler returns true in every branch.
     */
    private val userErrorHandler: (Exception) -> Boolean = { error ->
        when (error) {
            is SasanquaException.ConnectionException, is SasanquaException.RequestTimeoutException, is SasanquaException.HTTPException -> {
                showRetryLoginDialog()
            }
            is SasanquaException.BusinessException -> {
                // ビジネスエラーの場合、リフレッシュトークンをクリアして事前ログイン画面へ遷移
                clearRefreshToken()
                showBusinessErrorDialog()
                navigateToPrelogin()
            }
            is SasanquaException.UnauthorizedException -> {
                clearRefreshToken()
                showUnauthorizedDialog()
                navigateToPrelogin()
            }
            else -> showRetryLoginOnUnknownErrorDialog()
        }
        true
    }

    // リフレッシュトークンをクリアするメソッド
    private fun clearRefreshToken() {
        applicationPropertyRepository.refreshToken = null
    }

    // ビジネスエラー用のダイアログ
    private fun showBusinessErrorDialog() {
        if (context != null) {
            router?.showAlert(
                message = StringResources.instance.formatResource(context, R.string.M1016)
            )
        }
    }

    // ログイン再試行ダイアログ
    private fun showRetryLoginDialog() {
        // This dialogId must equal the string matched in onDialogAction, or the retry and cancel
        // buttons do nothing.
        if (context != null) {
            router?.showAlert(
                dialogId = "LoadingFragment:RetryLogin",
                message = StringResources.instance.formatResource(context, R.string.M1014),
                defaultButtonTitle = context.getString(R.string.dialog_retry_login),
                cancelButtonTitle = context.getString(R.string.alert_dialog_button_cancel)
            )
        }
    }

    // 想定外エラー（未知のエラー）用のダイアログ
    private fun showRetryLoginOnUnknownErrorDialog() {
        if (context != null) {
            router?.showAlert(
                dialogId = "LoadingFragment:RetryLogin",
                message = StringResources.instance.formatResource(context, R.string.M1019),
                defaultButtonTitle = context.getString(R.string.dialog_retry_login),
                cancelButtonTitle = context.getString(R.string.alert_dialog_button_cancel)
            )
        }
    }

    // 認証失敗用のダイアログ
    private fun showUnauthorizedDialog() {
        if (context != null) {
            router?.showAlert(
                message = StringResources.instance.formatResource(context, R.string.M1013)
            )
        }
    }

    fun autoAuthentication() {
        // The login is marked as in progress before the token check, so it is marked even when the
        // method returns early.
        loginSessionHolder.markLoginProgress()

        val refreshToken = applicationPropertyRepository.refreshToken
        if (refreshToken == null) {
            showUnauthorizedDialog()
            navigateToPrelogin()
            return
        }

        // userErrorHandler decides what is shown when this block fails.
        apiHandler.withLoading(userErrorHandler = userErrorHandler) {
            val result = loginRepository.refreshNdpAuthentication(refreshToken)
            val session = Session().apply {
                idToken = result.idToken
                this.refreshToken = result.refreshIdToken
                // The login method is copied from vm, so it must be set before this runs. The AUTO
                // path of startLoginFlow sets it just beforehand.
                loginMethod = vm.loginMethod
            }
            // The returned refresh token replaces the stored one, so the next start uses the new
            // token.
            applicationPropertyRepository.refreshToken = result.refreshIdToken
            loginSessionHolder.setSession(session)
            // ログイン完了時に状態を更新
            loginSessionHolder.markLoggedIn()
        }
    }

    /**
     * Other dialog ids are ignored. For the retry dialog, OK tries again and any other action,
     * such as cancel, goes to prelogin.
     */
    fun onDialogAction(dialogId: String, actionType: DialogActionType) {
        when (dialogId) {
            "LoadingFragment:RetryLogin" -> {
                when (actionType) {
                    DialogActionType.OK -> autoAuthentication()
                    else -> navigateToPrelogin()
                }
            }
        }
    }

    fun startLoginFlow() {
        loginSessionHolder.markLoginProgress()

        when {
            // Biometric login takes priority over automatic login unless skipBioAuth is set. If
            // the mixin is null, nothing happens and there is no navigation.
            applicationPropertyRepository.isBiometricAuthEnabled && !applicationPropertyRepository.skipBioAuth -> {
                biometricAuthenticationMixin?.runBiometricAuthentication()
            }
            applicationPropertyRepository.isAutoAuthEnabled -> {
                // AUTO is stored in vm first because autoAuthentication copies vm.loginMethod into
                // the session.
                selectLoginMethod(LoginMethodType.AUTO)
                autoAuthentication()
            }
            else -> navigateToPrelogin()
        }
    }

    fun selectLoginMethod(loginMethod: LoginMethodType) {
        vm.loginMethod = loginMethod
    }

    // 事前ログイン画面へ遷移
    private fun navigateToPrelogin() {
        // Does nothing when router is null.
        router?.show("prelogin")
    }
}
