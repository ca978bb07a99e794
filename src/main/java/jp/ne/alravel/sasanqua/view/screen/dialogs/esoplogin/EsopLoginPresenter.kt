/*
 * Links an account through a web login shown in a dialog. requestAccessToken stores the URL and
 * session token in the view model and raises the loading flag. The redirect URL from the web view
 * goes to handleRedirect, which takes a "code" from the URL fragment and sends it, with the stored
 * session token, to link the account. On success the link is recorded in application properties,
 * an OK modal event is sent and the dialog is dismissed. Failures go to userErrorHandler, which
 * picks an alert by exception type and dismisses.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.esoplogin

import android.content.Context
import java.net.URL
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.NdpAuthentication
import jp.ne.alravel.sasanqua.models.SessionValue
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.LoginRepository
import jp.ne.alravel.sasanqua.repository.UserRepository
import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.router.Navigator
import app.crypto.UuidProvider
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class EsopLoginPresenter(
    private val context: Context?,
    override val kodein: Kodein,
    private val apiHandler: ApiLoadingSupport,
    apiMixinAware: ApiLoadingHost,
    private val viewModel: EsopLoginViewModel,
    private val router: Navigator?,
    private val modalEventMixinDelegate: ModalEventMixinDelegate
) : KodeinAware {

    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    private val userRepository: UserRepository by instance()

    private val loginRepository: LoginRepository by instance()

    private val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * Emits true while the API call under LoadingKey is busy or loadingEnabled is set. For
     * example, busy false and enabled true gives true. combineLatest emits only once both sources
     * have emitted.
     */
    private val loadingState = Observable.combineLatest<Boolean, Boolean, Boolean>(
        apiMixinAware.loadingObservable(LoadingKey),
        viewModel.loadingEnabled,
        BiFunction { busy, enabled -> (busy || enabled) }
    )

    fun setLoadingVisible(show: Boolean) {
        viewModel.loadingVisible.onNext(show)
    }

    private fun setLoading(show: Boolean) {
        viewModel.loadingEnabled.onNext(show)
    }

    /**
     * The stored pair is what the web view loads, and it is where generateAccessToken later finds
     * the session token, so this must run before handleRedirect.
     */
    fun requestAccessToken(absUrl: URL, sessionToken: SessionValue) {
        setLoading(true)
        viewModel.tokenRequest.onNextOptional(absUrl to sessionToken)
    }

    /**
     * Hides the web view and clears the loading flag first. The alert needs a non-null context,
     * but dismiss runs whenever a router is present.
     */
    fun showLoginError(context: Context?) {
        setLoadingVisible(false)
        setLoading(false)
        context?.let {
            router?.showAlert(
                message = StringResources.getMessage(context, R.string.M1025)
            )
        }
        router?.dismiss()
    }

    /**
     * Reads the fragment, not the query. A URL whose path ends with esop_uri_path and whose
     * fragment is "#state=x" gives true, "#code=abc" gives false, and a null URL gives false.
     */
    fun isAuthCodeRequired(absUrl: URL?): Boolean {
        val queryParams = parseFragmentParams(absUrl)
        val uriPath = absUrl?.path
        val uriError = absUrl != null && uriPath?.endsWith(esop_uri_path) == true
        return uriError && queryParams["code"] == null
    }

    /**
     * Pieces that do not split into exactly two parts are dropped, so "code=abc&flag&x=1=2" yields
     * only code=abc. On duplicate keys toMap keeps the last one. A null URL or a missing fragment
     * gives an empty map.
     */
    fun parseFragmentParams(absUrl: URL?): Map<String, String> {
        return absUrl?.ref?.split("&")
            ?.map { it.split("=") }
            ?.filter { it.size == 2 }
            ?.map { (key, value) -> key to value }
            ?.toMap()
            ?: emptyMap()
    }

    /**
     * Without a code in the fragment, nothing changes.
     */
    fun handleRedirect(absUrl: URL?) {
        val params = parseFragmentParams(absUrl)
        val code = params["code"] ?: return
        setLoadingVisible(false)
        generateAccessToken(code)
    }

    private fun showSessionDialog() {
        context?.let {
            router?.showAlert(
                message = StringResources.formatMessage(context, R.string.M1024)
            )
        }
    }

    private fun showConnectionDialog() {
        context?.let {
            router?.showAlert(
                message = StringResources.formatMessage(context, R.string.M1025)
            )
        }
    }

    private fun showBusinessDialog() {
        context?.let {
            router?.showAlert(
                message = StringResources.formatMessage(context, R.string.M1022)
            )
        }
    }

    private fun showUnauthorizedDialog() {
        context?.let {
            router?.showAlert(
                message = StringResources.formatMessage(context, R.string.M1023)
            )
        }
    }

    // Shows the dialog matching the error and reports the error as handled
    private val userErrorHandler: (Exception) -> Boolean = {
        setLoadingVisible(false)
        when (it) {
            is SasanquaException.ConnectionException,
            is SasanquaException.RequestTimeoutException,
            is SasanquaException.HTTPException -> showConnectionDialog()
            is SasanquaException.BusinessException -> showBusinessDialog()
            is SasanquaException.UnauthorizedException -> showUnauthorizedDialog()
            else -> showSessionDialog()
        }
        router?.dismiss()
        true
    }

    /**
     * Returns without any call if no request or session token was stored. withLoading runs the
     * block under LoadingKey, so loadingState stays true meanwhile, and userErrorHandler receives
     * its errors.
     */
    private fun generateAccessToken(code: String) {
        val pair = viewModel.tokenRequest.currentOptionalValue() ?: return
        val sessionToken = pair.second ?: return
        val uuid = UuidProvider.getOrCreateUuid()
        val argument = NdpAuthentication(
            code,
            uuid,
            "APL001",
            sessionToken
        )
        apiHandler.withLoading(
            key = LoadingKey,
            userErrorHandler = userErrorHandler
        ) {
            // The steps run in order. If linking or refreshing throws, the linked flag is not set
            // and onOk does not run.
            val idToken = loginSessionHolder.idToken ?: return@withLoading
            loginRepository.linkNdpAuthentication(argument, idToken)
            userRepository.refreshSession()
            applicationPropertyRepository.isLinkedWithEsop = true
            onOk()
        }
    }

    /**
     * Sends OK to whoever listens for modal events, then closes the dialog.
     */
    private fun onOk() {
        modalEventMixinDelegate.sendModalEvent(DialogActionType.OK)
        router?.dismiss()
    }

    /**
     * Same as onOk but reports CANCEL.
     */
    fun onCancel() {
        modalEventMixinDelegate.sendModalEvent(DialogActionType.CANCEL)
        router?.dismiss()
    }

    /**
     * Clears only loadingEnabled, so loadingState stays true while the API call is still busy.
     */
    fun stopLoading() {
        setLoading(false)
    }

    /** [getLoadingState] under the name the web view binds it by. */
    val showLoadingView: Observable<Boolean> get() = loadingState

    /**
     * Returns the same observable as showLoadingView.
     */
    fun getLoadingState(): Observable<Boolean> {
        return loadingState
    }

    companion object {
        /**
         * isAuthCodeRequired checks for this path suffix. LoadingKey is used by both
         * loadingObservable and withLoading, so they track the same call.
         */
        private const val esop_uri_path = "/fvy/api/native-app/mk-access-token"
        private const val LoadingKey = "EsopLoginPresenter:loadingKey"
    }

}
