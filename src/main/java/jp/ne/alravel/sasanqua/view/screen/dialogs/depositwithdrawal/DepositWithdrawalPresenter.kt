/*
 * Backs the deposit and withdrawal dialog. When given the view's lifecycle, it loads
 * transfer-deposit data and customer info into the view model's subjects. It also turns each
 * button tap into a tracking event followed by an SSO web page, or into a help modal opened
 * through the router. Repositories and the context are pulled from Kodein on first use. The three
 * overrides pass the loading helper, URL opener and authentication repository to SsoLinkOpener, so
 * openUrlWithSsoV2 works with this presenter's own dependencies.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.depositwithdrawal

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.SsoDestinationPageType
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.DepositRepository
import jp.ne.alravel.sasanqua.repository.UserRepository
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect
import jp.ne.alravel.sasanqua.view.utils.autoTransferSettlementIncomeApplyEvent
import jp.ne.alravel.sasanqua.view.utils.autoTransferSubstituteApplyEvent
import jp.ne.alravel.sasanqua.view.utils.depositTransferEvent
import jp.ne.alravel.sasanqua.view.utils.depositWebTransferEvent
import jp.ne.alravel.sasanqua.view.utils.transferDepositEvent
import jp.ne.alravel.sasanqua.view.utils.transferMarginDepositEvent
import jp.ne.alravel.sasanqua.view.utils.withdrawalNtbTransferEvent
import jp.ne.alravel.sasanqua.view.utils.withdrawalTransferEvent

/**
 * The router is nullable, and every navigation and modal call goes through the safe call, so with
 * a null router the help and securities handlers do nothing while SSO link handlers still work.
 */
class DepositWithdrawalPresenter(
    private val vm: DepositWithdrawalViewModel,
    override val kodein: Kodein,
    private val apiHandler: ApiLoadingSupport,
    private val urlOpenable: UrlOpener,
    private val router: Navigator?
) : KodeinAware, SsoLinkOpener {
    /**
     * Resolved lazily from the injected kodein, so the instance is looked up on first access
     * rather than at construction.
     */
    private val authenticationRepository: AuthenticationRepository by instance()
    private val depositRepository: DepositRepository by instance()
    private val userRepository: UserRepository by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val context: Context by instance()

    /**
     * SsoLinkOpener reads this, and the same helper wraps the two loads in observeViewLifecycle
     * under their own keys.
     */
    override val mixin: ApiLoadingSupport
        get() = apiHandler

    override val urlOpener: UrlOpener
        get() = urlOpenable

    override val ssoRepository: AuthenticationRepository
        get() = authenticationRepository

    /**
     * Publishes the fetched customer info to the view model subject.
     */
    private suspend fun loadingCustomerInfo() {
        try {
            val customerInfo = userRepository.fetchCustomerInfo()
            vm.customerInfoSubject.onNextOptional(customerInfo)
        } catch (e: Exception) {
            // On failure, an empty value is pushed before rethrowing, so subscribers drop any
            // earlier customer info instead of showing stale data.
            vm.customerInfoSubject.onNextOptional(null)
            throw e
        }
    }

    /**
     * Mirrors loadingCustomerInfo for transfer-deposit data: success emits the result, and failure
     * emits empty and then rethrows.
     */
    private suspend fun loadingTransferDeposit() {
        try {
            val depositResult = depositRepository.fetchTransferDeposit()
            vm.transferDepositResultSubject.onNextOptional(depositResult)
        } catch (e: Exception) {
            vm.transferDepositResultSubject.onNextOptional(null)
            throw e
        }
    }

    // MARK: - Deposit

    fun onDepositWebTransferClick() {
        // Tracking is queued before the SSO page opens, so the tap is recorded even if opening the
        // link fails.
        trackingUtil.trackEventWhenReady(TrackingEvent.depositWebTransferEvent())
        openUrlWithSsoV2(SsoDestinationPageType.OLS_DEPOSIT_WEB_TRANSFER)
    }

    fun showDepositWebTransferHelp() {
        // Deposit and withdrawal help share the "modal/deposit_withdrawal_help" route, while the
        // asset transfer help handlers below use "modal/asset_transfer_help". Only the url and
        // title arguments differ.
        router?.showModal(
            "modal/deposit_withdrawal_help",
            mapOf(
                "url" to ExternalUrl.URL_NOMURA_DEPOSIT_WEB_TRANSFER_HELP,
                "title" to context.getString(R.string.deposit_withdrawal_deposit_help_web)
            )
        )
    }

    // MARK: - Withdrawal

    fun onWithdrawalNtbTransferClick() {
        trackingUtil.trackEventWhenReady(TrackingEvent.withdrawalNtbTransferEvent())
        openUrlWithSsoV2(SsoDestinationPageType.OLS_WITHDRAWAL_NTB_TRANSFER)
    }

    fun showWithdrawalNtbHelp() {
        router?.showModal(
            "modal/deposit_withdrawal_help",
            mapOf(
                "url" to ExternalUrl.URL_NOMURA_WITHDRAWAL_NTB_TRANSFER_HELP,
                "title" to context.getString(R.string.deposit_withdrawal_withdrawal_help_nomura)
            )
        )
    }

    fun onWithdrawalTransferClick() {
        trackingUtil.trackEventWhenReady(TrackingEvent.withdrawalTransferEvent())
        openUrlWithSsoV2(SsoDestinationPageType.OLS_WITHDRAWAL_TRANSFER)
    }

    fun showWithdrawalRegisteredHelp() {
        router?.showModal(
            "modal/deposit_withdrawal_help",
            mapOf(
                "url" to ExternalUrl.URL_NOMURA_WITHDRAWAL_TRANSFER_HELP,
                "title" to context.getString(R.string.deposit_withdrawal_withdrawal_help_registered)
            )
        )
    }

    // MARK: - Asset Transfer Deposit

    fun openTransferableSecurities() {
        // Opens the transferable securities screen with enableFilterForProtect set to false.
        router?.navigate("nav/transferable_securities", mapOf("enableFilterForProtect" to false))
    }

    /**
     * Registers two independent effects on the given lifecycle. Each runs its load inside
     * mixin.withLoading with a distinct key. When a load's flags are off, its subject gets no
     * value at all, not even an empty one.
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // Loading transfer deposit call
        useEffect(lifecycle, {
            mixin.withLoading("DepositWithdrawalPresenter:loadingTransferDepositKey") {
                // Transfer deposit data is fetched only when both flags hold. For example, if
                // isTransferPropertyEnabled is true but isTransferSupported is false, nothing is
                // requested.
                if (vm.isTransferPropertyEnabled && vm.isTransferSupported) {
                    loadingTransferDeposit()
                }
            }
            // Each effect returns a fresh, empty CompositeDisposable, because the loads run
            // through withLoading rather than through Rx subscriptions that would need disposing.
            CompositeDisposable()
        }, emptyList())
        // Loading customer info api call
        useEffect(lifecycle, {
            mixin.withLoading("DepositWithdrawalPresenter:loadingCustomerInfoKey") {
                // Customer info depends on isTransferModeEnabled alone, independent of the two
                // flags that gate the transfer deposit load.
                if (vm.isTransferModeEnabled) {
                    loadingCustomerInfo()
                }
            }
            CompositeDisposable()
        }, emptyList())
    }

    /**
     * Like the other apply and transfer handlers, this sends a tracking event and then opens the
     * matching SSO destination.
     */
    fun onTransferDepositClick() {
        trackingUtil.trackEventWhenReady(TrackingEvent.transferDepositEvent())
        openUrlWithSsoV2(SsoDestinationPageType.OLS_TRANSFER_DEPOSIT)
    }

    fun showAssetTransferDepositMrfHelp() {
        // Asset transfer help entries reuse one modal route, varying only the help URL and the
        // localized title string.
        router?.showModal(
            "modal/asset_transfer_help",
            mapOf(
                "url" to ExternalUrl.URL_NOMURA_ASSET_TRANSFER_DEPOSIT_MRF_OLS,
                "title" to context.getString(R.string.deposit_withdrawal_asset_transfer_deposit_help_mrf)
            )
        )
    }

    fun onTransferMarginDepositClick() {
        trackingUtil.trackEventWhenReady(TrackingEvent.transferMarginDepositEvent())
        openUrlWithSsoV2(SsoDestinationPageType.OLS_TRANSFER_MARGIN_DEPOSIT)
    }

    fun showAssetTransferInvestmentAlternativeHelp() {
        router?.showModal(
            "modal/asset_transfer_help",
            mapOf(
                "url" to ExternalUrl.URL_NOMURA_ASSET_TRANSFER_STOCK_INVESTMENT_ALTERNATIVE_OLS,
                "title" to context.getString(R.string.deposit_withdrawal_asset_transfer_deposit_help_investment_alternative)
            )
        )
    }

    fun showAssetTransferInvestmentBondHelp() {
        router?.showModal(
            "modal/asset_transfer_help",
            mapOf(
                "url" to ExternalUrl.URL_NOMURA_ASSET_TRANSFER_STOCK_INVESTMENT_BOND_OLS,
                "title" to context.getString(R.string.deposit_withdrawal_asset_transfer_deposit_help_investment_bond)
            )
        )
    }

    /**
     * Tracks first, then opens the SSO page for applying for automatic transfer of settlement
     * income.
     */
    fun onAutoTransferSettlementIncomeApplyClick() {
        trackingUtil.trackEventWhenReady(TrackingEvent.autoTransferSettlementIncomeApplyEvent())
        openUrlWithSsoV2(SsoDestinationPageType.OLS_AUTO_TRANSFER_SETTLEMENT_INCOME_APPLY)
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

    /**
     * Tracks first, then opens the SSO page for applying for the automatic substitute transfer.
     */
    fun onAutoTransferSubstituteApplyClick() {
        trackingUtil.trackEventWhenReady(TrackingEvent.autoTransferSubstituteApplyEvent())
        openUrlWithSsoV2(SsoDestinationPageType.OLS_AUTO_TRANSFER_SUBSTITUTE_APPLY)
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

    /**
     * Sends the deposit transfer tracking event and then opens the SSO deposit transfer page.
     */
    fun onDepositTransferClick() {
        trackingUtil.trackEventWhenReady(TrackingEvent.depositTransferEvent())
        openUrlWithSsoV2(SsoDestinationPageType.OLS_DEPOSIT_TRANSFER)
    }

    fun showDepositTransferHelp() {
        // Uses the deposit and withdrawal help route, not the asset transfer one.
        router?.showModal(
            "modal/deposit_withdrawal_help",
            mapOf(
                "url" to ExternalUrl.URL_NOMURA_DEPOSIT_TRANSFER_HELP,
                "title" to context.getString(R.string.deposit_withdrawal_deposit_help_transfer)
            )
        )
    }

    companion object
}
