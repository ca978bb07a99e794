/*
 * Drives the esop part of an asset screen: it publishes whether the account is linked, loads the
 * linked holding into vm.branoVan, and handles linking, SSO hand-off and unlinking. Dependencies
 * come from Kodein. Requests run through the ApiLoadingSupport passed in as apiHandler, and
 * results go either to the view model or to Navigator alerts and routes. The first load and reload
 * share one loading key, and both publish link state before loading. Unlinking clears the holding,
 * the home cache and the stored link flag, then republishes state so the view switches to its
 * unlinked form.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.esop

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import java.net.MalformedURLException
import java.net.URL
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.errors.ErrorMessageCallback
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.PreAuthorizationResult
import jp.ne.alravel.sasanqua.models.SessionValue
import jp.ne.alravel.sasanqua.models.SsoResultV2
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.LoginRepository
import jp.ne.alravel.sasanqua.service.BranoVanCacheHolderForHome
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import branovan.BranoVanUseCase as GetBranoVanUseCase
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect
import jp.ne.alravel.sasanqua.view.utils.branoVanLoaded
import jp.ne.alravel.sasanqua.view.utils.branoVanTapped
import jp.ne.alravel.sasanqua.view.utils.esopAuthRevoked
import jp.ne.alravel.sasanqua.view.utils.esopProceed
import jp.ne.alravel.sasanqua.view.utils.esopRevokeTapped

class AssetEsopPresenter(
    override val kodein: Kodein,
    private val vm: AssetEsopViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    private val urlOpenable: ExternalUrlOpener,
    private val esopLinkId: String,
    private val revokeConfirmDialogId: String,
    private val esopErrorDialogId: String,
) : KodeinAware,
    SsoLinkOpener,
    ErrorMessageCallback {
    /**
     * Kodein delegates like this one resolve the instance on first access, not at construction.
     */
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val authenticationRepository: AuthenticationRepository by instance()
    /**
     * Exposes the same repository under the name the SsoLinkOpener interface requires.
     */
    override val ssoRepository: AuthenticationRepository get() = authenticationRepository
    private val loginRepository: LoginRepository by instance()
    private val branoVanUseCase: GetBranoVanUseCase by instance()
    private val branoVanCacheHolderForHome: BranoVanCacheHolderForHome by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val context: Context by instance()

    /**
     * Maps each failure to exactly one alert: the three network-level exceptions share the
     * connection dialog, and any unlisted exception gets the server dialog. The handler always
     * returns true after showing that alert.
     */
    private val userErrorHandler: (Exception) -> Boolean = { e ->
        when (e) {
            is SasanquaException.HTTPException,
            is SasanquaException.RequestTimeoutException,
            is SasanquaException.ConnectionException, -> showConnectionErrorDialog()

            is SasanquaException.BusinessException -> showBusinessErrorDialog()
            is SasanquaException.UnauthorizedException -> showUnauthorizedDialog()
            else -> showServerErrorDialog()
        }
        true
    }

    private fun navigateToStockDetail(
        code: String,
        name: String,
    ) {
        // Does nothing when no router was supplied, as do the other router calls here.
        router?.navigate(
            "nav/domestic_stock_detail",
            mapOf("code" to code, "name" to name),
        )
    }

    private fun handleSsoResult(v: SsoResultV2) {
        // The event is recorded before the result is opened, so it is tracked even if opening
        // fails afterwards.
        trackingUtil.trackEventWhenReady(TrackingEvent.esopProceed())
        openSsoResult(v)
    }

    private fun openEsopLogin(
        url: URL,
        session: SessionValue,
    ) {
        // Passing esopLinkId as the callback id lets the modal's result be routed back under the
        // id this presenter was built with.
        router?.showModal(
            "modal/esop_login",
            mapOf(
                "url" to url,
                "sessionValue" to session,
                "modalEventAware:callbackId" to esopLinkId,
            ),
        )
    }

    private fun showBusinessErrorDialog() =
        router
            ?.showAlert(message = StringResources.instance.formatErrorMessage(context, R.string.M1022))

    /**
     * Shown when a tapped holding lacks a code or short name; cancelable is false, unlike the
     * other alerts.
     */
    private fun showNoStockDetailError() {
        router
            ?.showAlert(
                message = StringResources.instance.formatMessage(context, R.string.M0931),
                cancelable = false,
            )
    }

    private fun showConnectionErrorDialog() =
        router
            ?.showAlert(message = StringResources.instance.formatErrorMessage(context, R.string.M1025))

    private fun showServerErrorDialog() =
        router
            ?.showAlert(message = StringResources.instance.formatErrorMessage(context, R.string.M1024))

    private fun showUnauthorizedDialog() =
        router
            ?.showAlert(message = StringResources.instance.formatErrorMessage(context, R.string.M1023))

    private fun buildAuthorizationUrl(authorizationInfo: PreAuthorizationResult): String {
        // Joins the pre-authorization fields as query parameters in a fixed order. For an endpoint
        // E with responseType "code", the result starts "E?response_type=code&client_id=" and ends
        // with "&request=" followed by the request field.
        return "${authorizationInfo.authEndpointUrl}?response_type=${authorizationInfo.responseType}&" +
            "client_id=${authorizationInfo.clientId}&scope=${authorizationInfo.scope}&state=${authorizationInfo.state}&" +
            "nonce=${authorizationInfo.nonce}&code_challenge_method=${authorizationInfo.codeChallengeMethod}&" +
            "code_challenge=${authorizationInfo.codeChallenge}&request=${authorizationInfo.request}"
    }

    /**
     * When not linked, this returns without touching vm.branoVan, so any value already there
     * stays.
     */
    private suspend fun loadBranoVanRequest() {
        val isLinkedWithEsop = applicationPropertyRepository.isLinkedWithEsop
        if (!isLinkedWithEsop) {
            return
        }
        try {
            val branoVan = branoVanUseCase.execute()
            vm.branoVan.onNextOptional(branoVan)
            // Null code or name become empty strings, so the loaded event is still tracked.
            val esopCode = branoVan.code.orEmpty()
            val esopName = branoVan.name.orEmpty()
            trackingUtil.trackEventWhenReady(TrackingEvent.branoVanLoaded(esopName, esopCode))
        } catch (e: Exception) {
            // Clearing on failure means a stale holding from an earlier load is not left on
            // screen.
            vm.branoVan.onNextOptional(null)
            dispatch(e)
        }
    }

    fun publishInitialState() {
        if (applicationPropertyRepository.isLinkedWithEsop) {
            vm.isLinkedWithEsop.onNext(true)
        } else {
            vm.isLinkedWithEsop.onNext(false)
        }
        // This flag is pushed after the link flag, so observers that wait for it already have the
        // link state.
        vm.loadedLinkageStatus.onNext(true)
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // The empty dependency list means this effect has no inputs to re-run on. The empty
        // CompositeDisposable gives it nothing to clean up.
        lifecycle.useEffect(
            {
                publishInitialState()
                CompositeDisposable()
            },
            listOf(),
        )
        lifecycle.useEffect(
            {
                // Uses the same key as reloadAsync, so the first load and a reload report loading
                // under one entry.
                mixin
                    .withLoading(key = LOADING_ESOP_BALANCE_KEY) {
                        loadBranoVanRequest()
                    }
                // When this disposable is disposed, it empties vm.branoVan so the next run starts
                // without a holding.
                Disposables.fromAction {
                    vm.branoVan.onNextOptional(null)
                }
            },
            listOf(),
        )
    }

    /**
     * showError is false here, but loadBranoVanRequest still catches its own errors and passes
     * them to handleError. The loading key is shared with the initial load.
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        publishInitialState()
        return mixin.withLoadingDeferred(
            scope = scope,
            blockView = false,
            key = LOADING_ESOP_BALANCE_KEY,
        ) {
            loadBranoVanRequest()
        }
    }

    fun onBranoVanTapped() {
        // Returns silently when no holding is loaded.
        val branoVan = vm.branoVan.currentOptionalValue() ?: return
        val esopName = branoVan.name
        val esopCode = branoVan.code
        // Tracking needs the name and code, while navigation needs the code and short name. For
        // example, code "1234", name null and short name "X" skips tracking but still navigates.
        if (esopName != null && esopCode != null) {
            trackingUtil.trackEventWhenReady(TrackingEvent.branoVanTapped(esopName, esopCode))
        }
        val shortOrderName = branoVan.shortName
        if (esopCode != null && shortOrderName != null) {
            navigateToStockDetail(
                code = esopCode,
                name = shortOrderName,
            )
        } else {
            showNoStockDetailError()
        }
    }

    fun showEsopDialog(context: Context) {
        router?.showAlert(
            id = revokeConfirmDialogId,
            title = context.getString(R.string.asset_esop_dialog_title),
            message = context.getString(R.string.asset_esop_dialog_message),
            okButtonTitle = context.getString(R.string.asset_esop_dialog_ok),
            cancelButtonTitle = context.getString(R.string.alert_dialog_button_cancel),
        )
    }

    fun proceedEsop() {
        mixin.withLoading(blockScreen = true) {
            try {
                // The SSO call runs on the IO dispatcher. handleSsoResult then runs back in the
                // loading block's own context.
                val sso = withContext(Dispatchers.IO) { authenticationRepository.ssoToTop() }
                handleSsoResult(sso)
            } catch (e: Exception) {
                dispatch(e)
            }
        }
    }

    fun revokeAuth(ignoreError: Boolean = false) {
        mixin.withPost {
            try {
                // Local state is cleared only after logout succeeds. If logout throws, the
                // holding, cache and link flag all stay as they were.
                authenticationRepository.ssoLogout()
                trackingUtil.trackEventWhenReady(TrackingEvent.esopAuthRevoked())
                vm.branoVan.onNextOptional(null)
                branoVanCacheHolderForHome.clear()
                // This must be set before publishInitialState, which reads it to publish false.
                applicationPropertyRepository.isLinkedWithEsop = false
                publishInitialState()
            } catch (e: Exception) {
                // With ignoreError true, a failed logout is swallowed and the link state is left
                // unchanged.
                if (!ignoreError) {
                    throw e
                }
            }
        }
    }

    /** The link button starts the provider's login. */
    fun onAuthButtonTapped() = startAuth()

    fun onRevokeTapped() {
        trackingUtil.trackEventWhenReady(TrackingEvent.esopRevokeTapped())
    }

    fun startAuth() {
        // Failures in this block, including fetchPreAuthorizationInfo, go to userErrorHandler and
        // so end in one of its alerts.
        mixin.withPost(errorHandler = userErrorHandler) {
            val result =
                loginRepository.fetchPreAuthorizationInfo()
            val url =
                try {
                    URL(buildAuthorizationUrl(result))
                } catch (_: MalformedURLException) {
                    // A malformed URL ends the flow without any alert, as does a missing
                    // sessionValue below.
                    return@withPost
                }
            val session = result.sessionValue ?: return@withPost
            openEsopLogin(url, session)
        }
    }

    override fun showMessage(messageRes: Int) {
        // Uses esopErrorDialogId so the screen can tell this alert apart from the revoke
        // confirmation.
        router?.showAlert(
            id = esopErrorDialogId,
            message = StringResources.instance.formatMessage(context, messageRes),
        )
    }

    /**
     * The SsoLinkOpener and ErrorMessageCallback interfaces require this property and urlOpener
     * below. Both simply forward the constructor arguments.
     */
    override val mixin: ApiLoadingSupport
        get() = apiHandler

    override val urlOpener: ExternalUrlOpener
        get() = urlOpenable

    companion object {
        /**
         * The loading key shared by observeViewLifecycle and reloadAsync.
         */
        private const val LOADING_ESOP_BALANCE_KEY = "AssetEsopPresenter:loadingBranoVanKey"
    }
}
