/*
 * Loads the list of transferable securities from the position repository under a loading indicator
 * and passes the result, the empty-message state and each tab's sort choice to the view model. The
 * view calls observeViewLifecycle to start the first load, and reloadAsync runs the same request
 * again without blocking the view. reloadSelections restores each tab's sort type from application
 * properties, and onSortTypeSelected writes the chosen type back for the selected tab. The sort
 * and refinement modals are opened through the navigator with callback ids, so that their results
 * can come back. Tapping a security opens its transfer page through the SSO link opener.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities

import android.content.Context

import androidx.lifecycle.Lifecycle

import io.reactivex.disposables.CompositeDisposable

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesForTab
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesSortType
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list.TransferableSecuritiesListItem
import jp.ne.alravel.sasanqua.view.screen.home.HomeInitializeNoticeState
import jp.ne.alravel.sasanqua.view.screen.home.HomeInitializeNoticeStateHolder
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.toTrackingLabel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect
import jp.ne.alravel.sasanqua.view.utils.transferableSecurityDetailTapped
import jp.ne.alravel.sasanqua.view.utils.transferableSecuritySortBondListTapped
import jp.ne.alravel.sasanqua.view.utils.transferableSecuritySortInvestmentListTapped
import jp.ne.alravel.sasanqua.view.utils.transferableSecuritySortStockListTapped

/**
 * Every navigation call is skipped when router is null. The two modal ids are sent as callback ids
 * to the modals this presenter opens.
 */
class TransferableSecuritiesPresenter(
    override val kodein: Kodein,
    private val vm: TransferableSecuritiesViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val urlOpenable: UrlOpener,
    private val router: Navigator?,
    private val sortPickerModalId: String,
    private val refinementStockModalId: String,
) : KodeinAware, SsoLinkOpener {
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val authenticationRepository: AuthenticationRepository by instance()
    private val homeInitializeNoticeStateHolder: HomeInitializeNoticeStateHolder by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val context: Context by instance()

    private val positionRepository: PositionRepository by instance()

    /**
     * These three overrides meet the SsoLinkOpener contract by forwarding to the constructor's
     * loading support and URL opener and to the injected authentication repository.
     */
    override val mixin: ApiLoadingSupport
        get() = apiHandler
    override val urlOpener: UrlOpener
        get() = urlOpenable
    override val ssoRepository: AuthenticationRepository
        get() = authenticationRepository

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // The effect returns an empty CompositeDisposable, so it leaves nothing to dispose, and an
        // empty list is passed as its dependencies.
        lifecycle.useEffect({
            mixin.withLoading(key = "TransferableSecuritiesPresenter:loadingTransferableSecurities") {
                transferableSecuritiesRequest()
            }
            CompositeDisposable()
        }, emptyList())
    }

    /**
     * On success it publishes the result, turns the empty message on and then refreshes the items.
     * On any Exception it turns the empty message off and rethrows, so the loading wrapper that
     * called it still sees the failure.
     */
    private suspend fun transferableSecuritiesRequest() = try {
        vm.resultSubject.onNext(positionRepository.showTransferableSecuritiesList())
        vm.emptyMessageEnabled.onNext(true)
        vm.refreshItems()
    } catch (th: Exception) {
        vm.emptyMessageEnabled.onNext(false)
        throw th
    }

    internal fun reloadSelections(withLoading: Boolean, needResetSearchCondition: Boolean) {
        // The flag stored here later decides whether a successful SSO in
        // showAssetTransferMarginDeposit posts a notice and dismisses the dialog.
        vm.isLoading = withLoading
        // Filters are reset before the sort types are applied, and only when the caller asks for
        // it.
        if (needResetSearchCondition) vm.resetFilters()
        // These stored values are the same ones that onSortTypeSelected writes, so each tab
        // reopens with its last chosen sort.
        vm.stockSortModel.select(applicationPropertyRepository.transferableStockSortType().get())
        vm.investmentSortModel.select(applicationPropertyRepository.transferableInvestmentSortType().get())
        vm.bondSortModel.select(applicationPropertyRepository.transferableBondSortType().get())
        vm.showTabHeader()
    }

    /** A tapped security opens its transfer on the online service. */
    internal fun onCellSelected(item: TransferableSecuritiesListItem) = showAssetTransferMarginDeposit(item)

    internal fun showAssetTransferMarginDeposit(transferableSecuritiesCellModel: TransferableSecuritiesListItem) {
        trackingUtil.trackEventWhenReady(TrackingEvent.transferableSecurityDetailTapped())

        // If vm.isLoading is false, no callback is passed and nothing extra happens after the SSO
        // succeeds.
        val onSuccessSso: (suspend () -> Unit)? = if (vm.isLoading) {
            {
                // The completion notice goes to the home screen's state holder before the
                // navigator dismisses, so the notice is posted even when router is null.
                homeInitializeNoticeStateHolder.noticeStateSubject.onNext(HomeInitializeNoticeState.COMPLETE_MARGIN_OPEN_AFTER_MODAL)
                router?.dismiss()
            }
        } else null
        openUrlWithSsoToTransferInvestmentsPage(transferableSecuritiesCellModel, onSuccessSso)
    }

    internal fun showRefinementModal() {
        // The modal receives the current search condition, the stock info list and the selected
        // tab.
        router?.showModal(
            "modal/refinement_transferable_securities", mapOf(
                "modalEventAware:callbackId" to refinementStockModalId,
                "currentSearchCondition" to vm.currentCondition,
                "refinementList" to vm.transferableStockInfoList,
                "targetTab" to vm.selectedTab
            ), ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    internal fun showSortPickerModal() {
        // The current sort type is passed in so the picker opens on it.
        router?.showModal(
            "modal/transferable_securities_sort_picker", mapOf(
                "modalEventAware:callbackId" to sortPickerModalId,
                "sortType" to vm.currentSortType
            ), ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    /**
     * ソートタイプを選択した時に走るメソッド.
     */
    fun onSortTypeSelected(sortType: TransferableSecuritiesSortType) {
        // When no tab is selected, nothing is tracked or persisted, but the sort is still applied
        // to the view model below.
        when (vm.selectedTab) {
            TransferableSecuritiesForTab.DOMESTIC_STOCKS -> {
                trackingUtil.trackEventWhenReady(
                    TrackingEvent.transferableSecuritySortStockListTapped(sortType.toTrackingLabel(context))
                )
                applicationPropertyRepository.transferableStockSortType().set(sortType)
            }
            TransferableSecuritiesForTab.DOMESTIC_INVESTMENTS -> {
                trackingUtil.trackEventWhenReady(
                    TrackingEvent.transferableSecuritySortInvestmentListTapped(sortType.toTrackingLabel(context))
                )
                applicationPropertyRepository.transferableInvestmentSortType().set(sortType)
            }
            TransferableSecuritiesForTab.DOMESTIC_BONDS -> {
                trackingUtil.trackEventWhenReady(
                    TrackingEvent.transferableSecuritySortBondListTapped(sortType.toTrackingLabel(context))
                )
                applicationPropertyRepository.transferableBondSortType().set(sortType)
            }
            null -> {}
        }
        vm.applySortType(sortType)
    }

    internal suspend fun reloadAsync(coroutineScope: CoroutineScope): Deferred<Unit> {
        // Runs the same request with blockView set to false and returns the Deferred, so the
        // caller can await its completion or failure.
        return mixin.withLoadingDeferred(coroutineScope, blockView = false) { transferableSecuritiesRequest() }
    }

    companion object
}
