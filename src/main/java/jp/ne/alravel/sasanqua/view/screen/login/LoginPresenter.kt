/*
 * Drives the login screen: onLoad seeds saved branch and login ID values into the view model and
 * marks processing, preAuth fetches authorization parameters, buildAuthorizationUrl turns them
 * into the authorization request URL, and login exchanges the code from the redirect fragment for
 * tokens, stores the session and records the outcome. Both network calls run through apiHandler
 * under one loading key. That key's loading stream, the view model's processing flag, the session
 * holder's state and the initialize state combine into the busy, form-enabled and close-button
 * streams. Failures go through a shared handler that shows a message by exception type and
 * dismisses the screen, and the modal also closes once initialization reports INITIALIZED.
 */
package jp.ne.alravel.sasanqua.view.screen.login

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.LoginMethodType
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.NdpAuthentication
import jp.ne.alravel.sasanqua.models.PreAuthorizationResult
import jp.ne.alravel.sasanqua.models.Session
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.LoginRepository
import jp.ne.alravel.sasanqua.service.LoginInfoService
import jp.ne.alravel.sasanqua.state.LoginProcessStateType
import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.util.initializer.InitializeState
import simplex.laguna.util.initializer.InitializeStateHolder
import app.crypto.UuidProvider

/**
 * ログイン画面のロジックを管理するプレゼンテーター
 */
class LoginPresenter(
    private val context: Context?,
    private val viewModel: LoginViewModel,
    val lifecycleOwner: LifecycleOwner,
    private val apiHandler: ApiLoadingSupport,
    private val apiMixinAware: ApiLoadingHost,
    private val router: Navigator?,
    override val kodein: Kodein,
) : LifecycleOwner, KodeinAware {

    /**
     * Each dependency is resolved from kodein through instance(); the initializers of isBusy and
     * isEnableCloseButton already read loginSessionHolder and initializeState while the object is
     * being constructed.
     */
    private val loginRepository: LoginRepository by instance()
    private val loginSessionHolder: LoginSessionHolder by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val loginInfoService: LoginInfoService by instance()
    private val initializeState: InitializeStateHolder by instance()
    private val trackingUtil: TrackingUtil by instance()

    /**
     * Sets processing to true, which keeps isBusy true until clearProcessing or handleLoginError
     * pushes false, and seeds the checked flag that trackLoginMethod reads after a successful
     * login.
     */
    fun onLoad() {
        setProcessing(true)
        syncLoginState()
        // Registers closeModalWhenInitialized on the lifecycle of lifecycleOwner (see the
        // lifecycle override) with an empty dependency list.
        lifecycle.useEffect({
            closeModalWhenInitialized()
        }, emptyList())
    }

    /**
     * NDP・クライアントIDなど認証処理が必要な値を取得
     * ※ Kotlin Coroutines 脱出口
     */
    suspend fun preAuth(scope: CoroutineScope) = apiHandler.withLoadingDeferred(
        scope = scope,
        key = LOADING_AUTHENTICATION_KEY,
        userErrorHandler = userErrorHandler,
        block = { loginRepository.fetchPreAuthorization() }
    ).await()

    /**
     * ログイン処理の認証後処理を実装
     * - 認証情報の保存
     * - アプリトークンの保存
     *
     * ※ Kotlin Coroutines 脱出口
     */
    fun login(preAuthorizationResult: PreAuthorizationResult, redirectUrl: String) = apiHandler.withLoading(
        key = LOADING_AUTHENTICATION_KEY,
        userErrorHandler = userErrorHandler,
        block = {
            val params = parseFragmentParameters(redirectUrl)
            val authenticationResponse = requestToken(preAuthorizationResult, params)

            // - 認証情報の保存
            val session = Session().apply {
                // Both tokens come from the authenticate response and the method is fixed to
                // NORMAL on this path; if requestToken throws, no session is set, nothing is
                // tracked and markLoggedIn is never reached.
                idToken = authenticationResponse.idToken
                refreshToken = authenticationResponse.refreshIdToken
                loginMethod = LoginMethodType.NORMAL
            }

            loginSessionHolder.setSession(session)

            // - アプリトークンの保存
            // パラメータ自動認証設定有効の場合保存する
            if((applicationPropertyRepository.isBiometricAuthEnabled == true) ||
                (applicationPropertyRepository.isAutoAuthEnabled == true)){
                // The refresh token is persisted only when one of the two flags is exactly true; a
                // null flag counts as off, so with both null or false only the in-memory session
                // keeps it.
                applicationPropertyRepository.refreshToken = authenticationResponse.refreshIdToken
            }

            // ログイン用トラッキングメッソドを呼び出す
            trackLoginMethod()
            loginSessionHolder.markLoggedIn()
        }
    )

    /**
     * ログイン処理の前に使用するAuthorizationUrlを作成する
      */
    fun buildAuthorizationUrl(authorizationInfo: PreAuthorizationResult): String {
        // Parameters are appended in this fixed order with values inserted verbatim, e.g. endpoint
        // E with responseType code and clientId C yields
        // E?response_type=code&client_id=C&scope=... and so on.
        val basicInfo =
            authorizationInfo.authEndpointUrl +
                "?response_type=${authorizationInfo.responseType}" +
                "&client_id=${authorizationInfo.clientId}" +
                "&scope=${authorizationInfo.scope}" +
                "&state=${authorizationInfo.state}" +
                "&nonce=${authorizationInfo.nonce}" +
                "&code_challenge_method=${authorizationInfo.codeChallengeMethod}" +
                "&code_challenge=${authorizationInfo.codeChallenge}" +
                "&request=${authorizationInfo.request}"

        // 結果は使われず、basicInfo がそのまま返る
        authorizationInfo.loginHint?.let {
            basicInfo + (authorizationInfo.prompt ?: "") + it
        }

        return basicInfo
    }

    /**
     * NDPから取得したリダイレクトURLのクエリパラメータ取得
     */
    @VisibleForTesting
    private fun parseFragmentParameters(redirectUrl: String): Map<String, String> {
        // Only the segment after the first '#' is used, so a URL without '#' makes index 1 throw,
        // and each pair must contain '='; a fragment code=abc&state=xyz becomes {code=abc,
        // state=xyz}, and a repeated key keeps its last value.
        val splitedUrl = redirectUrl.split("#")
        val paramString = splitedUrl[1]

        return paramString.split("&")
            .map { param -> param.split("=") }
            .associate { param -> param[0] to param[1] }
    }

    /**
     * トークンを取得する
     */
    @VisibleForTesting
    private suspend fun requestToken(authorizationInfo: PreAuthorizationResult, queryParameters: Map<String, String>) =
        loginRepository.authenticateNdp(buildAuthentication(authorizationInfo, queryParameters))

    /**
     * ndp_authenticateのリクエストパラメータを取得
     */
    @VisibleForTesting
    private fun buildAuthentication(authorizationInfo: PreAuthorizationResult, queryParameters: Map<String, String>): NdpAuthentication {
        // A missing code becomes an empty string instead of failing here; the UUID comes from
        // UuidProvider, and the session value from the pre-authorization result is passed as the
        // secret.
        val code = queryParameters.getOrDefault("code", "")
        val secretValue = authorizationInfo.sessionValue
        val randomUuid = UuidProvider.getOrCreateUuid()
        val appId = "APL001"
        return NdpAuthentication(code, randomUuid, appId, secretValue)
    }

    /**
     * エラーメッセージ表示
     */
    @VisibleForTesting
    private fun showBusinessErrorDialog() {
        // With no context the dialog is skipped silently, and with no router the message is built
        // but never shown; the three sibling methods below follow the same pattern with other
        // message resources.
        val ctx = context ?: return
        val message = StringResources.instance.formatResource(ctx, R.string.M1017)
        router?.showAlert(message = message)
    }

    /**
     * エラーメッセージ表示
     */
    @VisibleForTesting
    private fun showConnectionErrorDialog() {
        val ctx = context ?: return
        val message = StringResources.instance.formatResource(ctx, R.string.M1014)
        router?.showAlert(message = message)
    }

    /**
     * エラーメッセージ表示
     */
    @VisibleForTesting
    private fun showUnknownErrorDialog() {
        val ctx = context ?: return
        val message = StringResources.instance.formatResource(ctx, R.string.M1019)
        router?.showAlert(message = message)
    }

    /**
     * エラーメッセージ表示
     */
    @VisibleForTesting
    private fun showUnauthorizedErrorDialog() {
        val ctx = context ?: return
        val message = StringResources.instance.formatResource(ctx, R.string.M1018)
        router?.showAlert(message = message)
    }

    /**
     * Shared by preAuth and login: it disables the form through setInteractive(false), then picks
     * a message by exception type. Connection, timeout and HTTP errors share one message. It
     * dismisses the login screen and returns true for every exception.
     */
    @VisibleForTesting
    private val userErrorHandler: (Exception) -> Boolean = {
        // ローディング中のUI有効を戻す
        setInteractive(false)
        when (it) {
            is SasanquaException.ConnectionException,
            is SasanquaException.RequestTimeoutException,
            is SasanquaException.HTTPException -> {
                showConnectionErrorDialog()
            }
            is SasanquaException.BusinessException -> {
                showBusinessErrorDialog()
            }
            is SasanquaException.UnauthorizedException -> {
                showUnauthorizedErrorDialog()
            }
            else -> {
                showUnknownErrorDialog()
            }
        }
        // ログイン画面を閉じる
        router?.dismiss()
        true
    }

    /**
     * ログイン処理のプログレスを設定する
     * @param processing [Boolean]
     */
    @VisibleForTesting
    private fun setProcessing(processing: Boolean) = viewModel.loginStatusFlow.onNext(processing)

    /**
     * ログイン画面UI操作可能を処理する
     * @param interactive [Boolean]
     */
    fun setInteractive(interactive: Boolean) {
        // Pushes to loadingState, which isFormEnabled uses as the form-enabled value whenever
        // isBusy is false.
        viewModel.loadingState.onNext(interactive)
    }

    /**
     * Within this class, only this method and handleLoginError push false to the processing flag
     * that onLoad sets to true.
     */
    fun clearProcessing() {
        setProcessing(false)
    }

    /**
     * Reads the latest non-null state from the session holder synchronously instead of
     * subscribing, then compares its type.
     */
    fun isLoggingIn() =
        loginSessionHolder.stateStream.blockingLatestNonNull().type == LoginProcessStateType.LOGIN

    /**
     * ログイン情報をメモリ上に保存する
     */
    fun updateLoginFields(
        branchCode: String?,
        branchName: String?,
        loginId: String?,
    ) {
        // Returns without touching the view model only when all three are null. Any single
        // non-null value replaces the whole saved info and leaves the others null, and branchName
        // goes into the accountId field.
        if (branchCode == null && branchName == null && loginId == null) {
            return
        }

        viewModel.setSavedLoginInfo(LoginViewModel.SaveLoginInfo(
            branchCode = branchCode,
            accountId = branchName,
            loginId = loginId
        ))
    }

    /**
     * Copies the persisted branch and login ID into the pending info, then seeds checkedSubject
     * with whether it has credentials, false when the pending info is null; trackLoginMethod later
     * uses this flag to choose between saving and clearing.
     */
    private fun syncLoginState() {
        val loginInfo = LoginViewModel.SaveLoginInfo(
            branchCode = loginInfoService.branchCode,
            accountId = loginInfoService.branchName,
            loginId = loginInfoService.loginId
        )

        viewModel.setPendingLoginInfo(loginInfo)
        viewModel.errorMessages.checkedSubject.onNext(viewModel.getPendingLoginInfo()?.hasLoginCredentials ?: false)
    }

    /**
     * ローディングのステータスが含むオブザーバ
     */
    fun getBusyState(): Observable<Boolean> = isBusy

    /**
     * combineLatest emits only once all four sources have emitted. For example, loading false,
     * status false, state LOGIN and init not INITIALIZED gives true, which becomes false once
     * INITIALIZED arrives. It must stay declared above isFormEnabled, which reads it during
     * construction.
     */
    private val isBusy: Observable<Boolean> =
        Observable.combineLatest(
            apiMixinAware.loadingObservable(LOADING_AUTHENTICATION_KEY),
            viewModel.loginStatusFlow,
            loginSessionHolder.stateStream,
            initializeState.stateSubject
        ) { isLoading, status, session, initState ->
            isLoading || status ||
                (session.type == LoginProcessStateType.LOGIN && initState != InitializeState.INITIALIZED)
        }

    /**
     * ログイン画面の戻ります用オブザーバ
     */
    fun getCloseButtonEnabled(): Observable<Boolean> = isEnableCloseButton

    /**
     * The close button is disabled exactly while the session state type is LOGIN.
     */
    private val isEnableCloseButton: Observable<Boolean> =
        loginSessionHolder.stateStream.map { session -> session.type != LoginProcessStateType.LOGIN }

    fun getFormEnabled(): Observable<Boolean> = isFormEnabled

    /**
     * Busy always disables the form; otherwise the latest loadingState value decides, so
     * setInteractive(false) disables it even when nothing is loading.
     */
    private val isFormEnabled: Observable<Boolean> =
        Observable.combineLatest(isBusy, viewModel.loadingState) { busy, loadingComplete ->
            if (busy) false else loadingComplete
        }

    /**
     * ログインエラーを表示してログイン画面を閉じる
     * @param context コンテキスト
     */
    fun handleLoginError(context: Context?) {
        // Unlike userErrorHandler, this also clears processing and always shows the M1014 message
        // through getMessage, taking the context from its argument rather than the constructor.
        setInteractive(false)
        setProcessing(false)
        context?.let { nullNotContext->
            router?.showAlert(message = StringResources.instance.getMessage(nullNotContext, R.string.M1014))
        }
        // ログイン画面を閉じる
        router?.dismiss()
    }

    /**
     * アプリの初期化が完了したらモーダルを閉じる
     */
    private fun closeModalWhenInitialized() = initializeState.stateSubject.subscribe {
        // Any other state is ignored, and each INITIALIZED emission calls dismiss again.
        if (it == InitializeState.INITIALIZED) {
            router?.dismiss()
        }
    }

    /**
     * ログイン成功時のメソッドのトラッキングを行う
     */
    private fun trackLoginMethod() {
        // Stays empty if neither credentials nor a login ID are present. When both are present,
        // the login ID label wins because it is assigned second.
        var loginMethod = ""

        // Without saved login info nothing is saved, cleared or tracked; the checked flag decides
        // for each present value whether it is persisted or cleared, and is also sent with the
        // event.
        viewModel.getSavedLoginInfo()?.let { loginInfo ->
            val loginIdSuccessful = viewModel.errorMessages.checkedSubject.requireValue()

            loginInfo.loginCredentials?.let { (branchCode, branchName) ->
                if (loginIdSuccessful) {
                    loginInfoService.saveBranchAndAccount(branchCode, branchName)
                } else {
                    loginInfoService.clearBranchAndAccount()
                }

                loginMethod = context?.getString(R.string.login_method_account) ?: ""
            }

            loginInfo.loginId?.let { loginId ->
                if (loginIdSuccessful) {
                    loginInfoService.saveLoginId(loginId)
                } else {
                    loginInfoService.clearLoginId()
                }

                loginMethod = context?.getString(R.string.login_method_login_id) ?: ""
            }

            trackingUtil.trackEventWhenReady(TrackingEvent.manualLogin(loginMethod, loginIdSuccessful))
        }
    }

    @VisibleForTesting
    companion object {
        /**
         * The one key under which both preAuth and login report loading, and from which isBusy
         * reads the loading stream.
         */
        const val LOADING_AUTHENTICATION_KEY = "LoginPresenter:loadingAuthenticationKey"
    }

    /**
     * Delegates to lifecycleOwner so that the lifecycle.useEffect call in onLoad is tied to the
     * owner's lifecycle.
     */
    override val lifecycle: Lifecycle get() = lifecycleOwner.lifecycle
}
