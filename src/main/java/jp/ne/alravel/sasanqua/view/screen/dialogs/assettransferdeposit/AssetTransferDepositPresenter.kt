/*
 * Drives a dialog about asset transfers and deposits. It loads three pieces of account data into
 * the view model's subjects, routes to other screens and help modals, and opens external pages
 * through the SsoLinkOpener mix-in. observeViewLifecycle ties the loads to the given Lifecycle,
 * each under its own loading key on the shared ApiLoadingSupport, and the view model's flags
 * decide which loads run. Dependencies come from the Kodein container, and the router is optional,
 * so navigation and dismissal do nothing when it is null. When the view model reports
 * isAwaitingUpdate, finishing an external flow also posts a notice state to the home screen holder
 * and closes the dialog.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.assettransferdeposit

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.SsoDestinationPageType
import jp.ne.alravel.sasanqua.models.CustomerInfoResult
import jp.ne.alravel.sasanqua.models.TransferDepositResult
import jp.ne.alravel.sasanqua.models.TransferableSecuritiesResult
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.DepositRepository
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.repository.UserRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.view.screen.home.HomeInitializeNoticeState
import jp.ne.alravel.sasanqua.view.screen.home.HomeInitializeNoticeStateHolder
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect
import jp.ne.alravel.sasanqua.view.utils.autoTransferSettlementIncome
import jp.ne.alravel.sasanqua.view.utils.autoTransferSubstitute
import jp.ne.alravel.sasanqua.view.utils.transferMarginDeposit

/**
 * The constructor supplies the view model and the container that backs the lazy `by instance()`
 * fields. It also supplies the loading and URL helpers that the SsoLinkOpener overrides below
 * forward to.
 */
class AssetTransferDepositPresenter(
    private val vm: AssetTransferDepositViewModel,
    override val kodein: Kodein,
    private val apiHandler: ApiLoadingSupport,
    private val urlOpenable: ExternalUrlOpener,
    private val router: Navigator?
) : KodeinAware, SsoLinkOpener {
    /**
     * Like the other `by instance()` fields, this is resolved from kodein on first access; it is
     * also exposed as ssoRepository.
     */
    private val authenticationRepository: AuthenticationRepository by instance()
    /**
     * These three overrides satisfy SsoLinkOpener by forwarding to the constructor arguments and
     * the injected repository, so the mix-in works with the same loading helper and URL opener
     * this presenter was given.
     */
    override val mixin: ApiLoadingSupport get() = apiHandler
    override val urlOpener: ExternalUrlOpener get() = urlOpenable
    override val ssoRepository: AuthenticationRepository get() = authenticationRepository
    private val positionRepository: PositionRepository by instance()
    private val depositRepository: DepositRepository by instance()
    private val userRepository: UserRepository by instance()
    private val homeInitializeNoticeStateHolder: HomeInitializeNoticeStateHolder by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val context: Context by instance()

    /**
     * Writes straight into the view model; nothing else changes here.
     */
    fun setBusy(isBusy: Boolean) {
        vm.busy = isBusy
    }

    private suspend fun loadingCustomerInfo() {
        // On success the fetched customer info is pushed into customerInfoSubject through
        // onNextOptional.
        try {
            onNextOptional(
                vm.customerInfoSubject,
                userRepository.fetchCustomerInfo()
            )
        } catch (e: Exception) {
            // On failure the subject first receives null, so observers get an empty value instead
            // of keeping an earlier one. The exception is then rethrown so the enclosing
            // withLoading call still sees the error.
            onNextOptional(vm.customerInfoSubject, null as CustomerInfoResult?)
            throw e
        }
    }

    private suspend fun loadingTransferDeposit() {
        try {
            onNextOptional(vm.transferDepositSubject, depositRepository.fetchTransferDeposit())
        } catch (e: Exception) {
            // Same pattern as the customer info load: clear the subject, then rethrow.
            onNextOptional(vm.transferDepositSubject, null as TransferDepositResult?)
            throw e
        }
    }

    private suspend fun loadingTransferableSecurities() {
        try {
            onNextOptional(vm.transferableSecuritiesSubject, positionRepository.fetchTransferableSecurities())
        } catch (e: Exception) {
            // Same pattern: clear the subject, then rethrow.
            onNextOptional(vm.transferableSecuritiesSubject, null as TransferableSecuritiesResult?)
            throw e
        }
    }

    /**
     * Registers three independent effects, each with an empty dependency list. Each effect starts
     * one load under its own key, so their loading states are tracked apart.
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        useEffect(lifecycle, {
            apiHandler.withLoading(key = loadingTransferableSecuritiesKey) {
                // The securities load runs only when both flags are true; otherwise the block
                // finishes without touching transferableSecuritiesSubject.
                if (vm.isAutoRefreshing && vm.enabled) {
                    loadingTransferableSecurities()
                }
            }
            // Each effect returns a new empty CompositeDisposable, so there is nothing for the
            // effect to dispose afterwards.
            CompositeDisposable()
        }, emptyList())
        useEffect(lifecycle, {
            apiHandler.withLoading(key = loadingTransferDepositKey) {
                // Gated by shouldLoadTransferDeposit, independently of the securities flags.
                if (vm.shouldLoadTransferDeposit) {
                    loadingTransferDeposit()
                }
            }
            CompositeDisposable()
        }, emptyList())
        useEffect(lifecycle, {
            apiHandler.withLoading(key = loadingCustomerInfoKey) {
                // Customer info is always loaded, with no flag check.
                loadingCustomerInfo()
            }
            CompositeDisposable()
        }, emptyList())
    }

    fun navigateToDepositWithdrawal() {
        // Opens the deposit/withdrawal screen with isModal set to false.
        router?.navigate("nav/deposit_withdrawal", mapOf("isModal" to false))
    }

    fun navigateToTransferableSecurities() {
        // Passes vm.isAwaitingUpdate as closeModalOnSSO and always sets enableFilterForProtect to
        // true.
        router?.navigate(
            "nav/transferable_securities",
            mapOf(
                "closeModalOnSSO" to vm.isAwaitingUpdate,
                "enableFilterForProtect" to true
            )
        )
    }

    fun showAutoTransferSubstitute() {
        // The tracking event is sent before the success callback is built and the URL is opened.
        trackingUtil.trackEventWhenReady(TrackingEvent.autoTransferSubstitute())
        // A callback exists only while awaiting update; otherwise null is passed and
        // openUrlWithSso gets no success action.
        val onSuccessSso: (suspend () -> Unit)? = if (vm.isAwaitingUpdate) {
            {
                homeInitializeNoticeStateHolder.noticeStateSubject.onNext(
                    HomeInitializeNoticeState.COMPLETE_MARGIN_OPEN_AFTER_MODAL
                )
                router?.dismiss()
            }
        } else null
        openUrlWithSso(SsoDestinationPageType.OLS_AUTO_TRANSFER_SUBSTITUTE_APPLY, onSuccessSso)
    }

    fun showAutoTransferSettlementIncome() {
        trackingUtil.trackEventWhenReady(TrackingEvent.autoTransferSettlementIncome())
        // Same flow as showAutoTransferSubstitute; only the tracking event and the destination
        // page type differ.
        val onSuccessSso: (suspend () -> Unit)? = if (vm.isAwaitingUpdate) {
            {
                homeInitializeNoticeStateHolder.noticeStateSubject.onNext(
                    HomeInitializeNoticeState.COMPLETE_MARGIN_OPEN_AFTER_MODAL
                )
                router?.dismiss()
            }
        } else null
        openUrlWithSso(SsoDestinationPageType.OLS_AUTO_TRANSFER_SETTLEMENT_INCOME_APPLY, onSuccessSso)
    }

    fun showAssetTransferMarginDeposit() {
        trackingUtil.trackEventWhenReady(TrackingEvent.transferMarginDeposit())
        // Same flow again, with the margin deposit event and destination.
        val onSuccessSso: (suspend () -> Unit)? = if (vm.isAwaitingUpdate) {
            {
                homeInitializeNoticeStateHolder.noticeStateSubject.onNext(
                    HomeInitializeNoticeState.COMPLETE_MARGIN_OPEN_AFTER_MODAL
                )
                router?.dismiss()
            }
        } else null
        openUrlWithSso(SsoDestinationPageType.OLS_TRANSFER_MARGIN_DEPOSIT, onSuccessSso)
    }

    fun showMrfHelp() {
        // All four help methods show the same modal route. They differ only in the url and in the
        // title string read from context resources.
        router?.showModal(
            "modal/asset_transfer_help",
            mapOf(
                "url" to ExternalUrl.URL_NOMURA_ASSET_TRANSFER_DEPOSIT_MRF_OLS,
                "title" to context.getString(R.string.deposit_withdrawal_asset_transfer_deposit_help_mrf)
            )
        )
    }

    fun showStockInvestmentAlternativeHelp() {
        router?.showModal(
            "modal/asset_transfer_help",
            mapOf(
                "url" to ExternalUrl.URL_NOMURA_ASSET_TRANSFER_STOCK_INVESTMENT_ALTERNATIVE_OLS,
                "title" to context.getString(R.string.deposit_withdrawal_asset_transfer_deposit_help_investment_alternative)
            )
        )
    }

    fun showAutoTransferSubstituteHelp() {
        router?.showModal(
            "modal/asset_transfer_help",
            mapOf(
                "url" to ExternalUrl.URL_AUTO_TRANSFER_SUBSTITUTE_HELP,
                "title" to context.getString(R.string.deposit_withdrawal_help_autoTransferSubstitute)
            )
        )
    }

    fun showAutoTransferSettlementIncomeHelp() {
        router?.showModal(
            "modal/asset_transfer_help",
            mapOf(
                "url" to ExternalUrl.URL_AUTO_TRANSFER_SETTLEMENT_INCOME_HELP,
                "title" to context.getString(R.string.deposit_withdrawal_help_autoTransferSettlementIncome)
            )
        )
    }

    companion object {
        /**
         * These keys are passed to withLoading, one distinct string per load, so the three loads
         * are tracked separately.
         */
        private const val loadingCustomerInfoKey =
            "AssetTransferDepositPresenter:loadingCustomerInfoKey"
        private const val loadingTransferDepositKey =
            "AssetTransferDepositPresenter:loadingTransferDepositKey"
        private const val loadingTransferableSecuritiesKey =
            "AssetTransferDepositPresenter:loadingTransferableSecurities"
    }
}
