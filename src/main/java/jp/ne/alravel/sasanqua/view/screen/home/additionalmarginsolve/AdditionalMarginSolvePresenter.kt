/*
 * Feeds the additional-margin screen's view model with buying power, transfer deposit and
 * transferable securities data, and turns user actions into navigation, help modals or SSO links.
 * Each load first checks a view-model predicate, then pushes its result into a subject; on failure
 * it pushes an empty optional and rethrows, so the loading helper still sees the error. The same
 * three loads run once through lifecycle effects and again on demand through reloadAsync, under
 * matching loading keys. A null router turns every navigation and modal call into a no-op.
 */
package jp.ne.alravel.sasanqua.view.screen.home.additionalmarginsolve

import jp.ne.alravel.sasanqua.view.utils.depositTransferEvent
import jp.ne.alravel.sasanqua.view.utils.depositWebTransferEvent
import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.SsoDestinationPageType
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.DepositRepository
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.repository.PowerRepository
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

/**
 * Both its own collaborators and the three SsoLinkOpener overrides below come from constructor
 * arguments or Kodein lookups.
 */
class AdditionalMarginSolvePresenter(
    override val kodein: Kodein,
    private val viewModel: AdditionalMarginSolveViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val urlOpenable: UrlOpener,
    private val router: Navigator?
) : KodeinAware, SsoLinkOpener {
    override val mixin: ApiLoadingSupport get() = apiHandler

    override val urlOpener: UrlOpener get() = urlOpenable

    /**
     * Delegates to the Kodein-injected repository, so it is resolved only when the SSO logic first
     * reads it.
     */
    override val ssoRepository: AuthenticationRepository get() = authenticationRepository

    /**
     * Resolved from kodein through instance(); the presenter never creates these itself.
     */
    private val powerRepository: PowerRepository by instance()
    private val positionRepository: PositionRepository by instance()
    private val depositRepository: DepositRepository by instance()
    private val authenticationRepository: AuthenticationRepository by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val context: Context by instance()

    /**
     * The subject always gets a value, either the response or an empty optional, so subscribers
     * never keep a stale buying power after a failed fetch.
     */
    private suspend fun loadBuyingPower() {
        try {
            val response = powerRepository.fetchBuyingPower(true)
            viewModel.buyingPowerSubject.onNext(RxOptional(response))
        } catch (e: Exception) {
            viewModel.buyingPowerSubject.onNext(RxOptional(null))
            // Rethrown so that withLoading or withLoadingDeferred sees the failure; reloadAsync
            // relies on this to collect errors.
            throw e
        }
    }

    /**
     * Follows the same emit-then-rethrow pattern as loadBuyingPower, but uses the onNextOptional
     * helper instead of building RxOptional directly.
     */
    private suspend fun loadingTransferDeposit() {
        try {
            val response = depositRepository.fetchTransferDeposit()
            viewModel.transferDepositSubject.onNextOptional(response)
        } catch (e: Exception) {
            viewModel.transferDepositSubject.onNextOptional(null)
            throw e
        }
    }

    /**
     * Same pattern for transferable securities; a failure clears the subject before the exception
     * propagates.
     */
    private suspend fun loadingTransferableSecurities() {
        try {
            val response = positionRepository.fetchTransferableSecurities()
            viewModel.transferableSecuritiesSubject.onNextOptional(response)
        } catch (e: Exception) {
            viewModel.transferableSecuritiesSubject.onNextOptional(null)
            throw e
        }
    }

    fun openTransferableSecurities() {
        // The enableFilterForProtect flag is passed as a route argument to the destination screen.
        router?.navigate("nav/transferable_securities", mapOf("enableFilterForProtect" to true))
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // The empty dependency list passed to useEffect means the load is not tied to any changing
        // inputs. The returned CompositeDisposable is empty, so the effect has nothing to clean
        // up.
        lifecycle.useEffect({
            // The predicate is checked inside the loading block, so when it is false no fetch runs
            // and the subject keeps its current value.
            apiHandler.withLoading(key = "AdditionalMarginSolvePresenter:loadingBuyingPowerKey") {
                if (viewModel.isSolveEnabled()) {
                    loadBuyingPower()
                }
            }

            CompositeDisposable()
        }, emptyList())

        lifecycle.useEffect({
            apiHandler.withLoading(key = "AdditionalMarginSolvePresenter:loadingTransferDepositKey") {
                if (viewModel.isAdditionalMarginRequired()) {
                    loadingTransferDeposit()
                }
            }

            CompositeDisposable()
        }, emptyList())

        lifecycle.useEffect({
            apiHandler.withLoading(key = "AdditionalMarginSolvePresenter:loadingTransferableSecurities") {
                // Both conditions must hold. For example, a deposit requirement without margin
                // enabled leaves the securities subject untouched.
                if (viewModel.isDepositRequired() && viewModel.isMarginEnabled()) {
                    loadingTransferableSecurities()
                }
            }

            CompositeDisposable()
        }, emptyList())
    }

    fun showAssetTransferDepositHelp() {
        // Every help modal passes a url and a localized title built from context. The
        // asset-transfer and deposit-withdrawal help use two different modal routes.
        router?.showModal(
            "modal/asset_transfer_help",
            mapOf(
                "url" to ExternalUrl.URL_NOMURA_ASSET_TRANSFER_DEPOSIT_MRF_OLS,
                "title" to context.getString(R.string.deposit_withdrawal_asset_transfer_deposit_help_mrf)
            )
        )
    }

    fun openTransferMarginDeposit() {
        // The tracking event is queued before the SSO link opens, so it is recorded even if the
        // browser hand-off fails.
        trackingUtil.trackEventWhenReady(TrackingEvent.marginDepositEvent())
        openUrlWithSsoV2(SsoDestinationPageType.OLS_TRANSFER_MARGIN_DEPOSIT)
    }

    fun showAssetTransferInvestmentHelp() {
        router?.showModal(
            "modal/asset_transfer_help",
            mapOf(
                "url" to ExternalUrl.URL_NOMURA_ASSET_TRANSFER_STOCK_INVESTMENT_ALTERNATIVE_OLS,
                "title" to context.getString(R.string.deposit_withdrawal_asset_transfer_deposit_help_investment_alternative)
            )
        )
    }

    fun openDepositTransfer() {
        trackingUtil.trackEventWhenReady(TrackingEvent.depositTransferEvent())
        openUrlWithSsoV2(SsoDestinationPageType.OLS_DEPOSIT_TRANSFER)
    }

    fun showDepositTransferHelp() {
        router?.showModal(
            "modal/deposit_withdrawal_help",
            mapOf(
                "url" to ExternalUrl.URL_NOMURA_DEPOSIT_TRANSFER_HELP,
                "title" to context.getString(R.string.deposit_withdrawal_deposit_help_transfer)
            )
        )
    }

    fun openDepositWebTransfer() {
        trackingUtil.trackEventWhenReady(TrackingEvent.depositWebTransferEvent())
        openUrlWithSsoV2(SsoDestinationPageType.OLS_DEPOSIT_WEB_TRANSFER)
    }

    fun showDepositWebTransferHelp() {
        router?.showModal(
            "modal/deposit_withdrawal_help",
            mapOf(
                "url" to ExternalUrl.URL_NOMURA_DEPOSIT_WEB_TRANSFER_HELP,
                "title" to context.getString(R.string.deposit_withdrawal_deposit_help_web)
            )
        )
    }

    /**
     * Runs the same three guarded loads concurrently with blockView set to false. The returned
     * Deferred completes only after every load has finished, successfully or not.
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        return scope.async {
            // Inside supervisorScope, the failure of one load does not by itself cancel its
            // siblings, so each load reaches its own catch block.
            supervisorScope {
                val buyingPowerDeferred =
                    apiHandler.withLoadingDeferred(
                        scope = scope,
                        blockView = false, key = "AdditionalMarginSolvePresenter:loadingBuyingPowerKey",
                    ) {
                        if (viewModel.isSolveEnabled()) {
                            loadBuyingPower()
                        }
                    }

                val transferDepositDeferred =
                    apiHandler.withLoadingDeferred(
                        scope = scope,
                        blockView = false, key = "AdditionalMarginSolvePresenter:loadingTransferDepositKey",
                    ) {
                        if (viewModel.isAdditionalMarginRequired()) {
                            loadingTransferDeposit()
                        }
                    }

                val transferableSecuritiesDeferred =
                    apiHandler.withLoadingDeferred(
                        scope = scope,
                        blockView = false, key = "AdditionalMarginSolvePresenter:loadingTransferableSecurities",
                    ) {
                        if (viewModel.isDepositRequired() && viewModel.isMarginEnabled()) {
                            loadingTransferableSecurities()
                        }
                    }

                val deferreds = listOf(
                    buyingPowerDeferred,
                    transferDepositDeferred,
                    transferableSecuritiesDeferred
                )
                // Await every load, then rethrow the first failure
                val errors = mutableListOf<Exception>()
                // Each await has its own try, so every deferred is waited on. For example, if the
                // transfer deposit and securities loads both fail, both errors are collected and
                // the loop still finishes.
                deferreds.forEach {
                    try {
                        it.await()
                    } catch (e: Exception) {
                        errors.add(e)
                    }
                }

                // Errors are kept in list order, not in time order. In that example the transfer
                // deposit error is thrown, even if the securities load failed first.
                if (errors.isNotEmpty()) {
                    throw errors.first()
                }
            }
        }
    }

    companion object
}
