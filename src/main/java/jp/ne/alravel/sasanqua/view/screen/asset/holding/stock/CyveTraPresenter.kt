/*
 * Presents the stock holdings screen. It loads positions, pushes them and the saved sort order
 * into the view model's streams, and turns user actions into navigation to detail, buy, sell or
 * refinement screens. observeViewLifecycle registers two effects: one republishes the stored sort
 * and rebuilds without a request, and the other fetches positions under a loading indicator.
 * reloadAsync runs the same fetch as a Deferred without blocking the view. Every navigation path
 * depends on the optional router and does nothing when it is null.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.stock

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import io.reactivex.disposables.CompositeDisposable

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.AssetSortType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.view.screen.dialogs.SelectStockAction
import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.assetSortEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

class CyveTraPresenter(
    override val kodein: Kodein,
    private val owner: LifecycleOwner,
    private val vm: CyveTraViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?
) : KodeinAware, LifecycleOwner {

    private val positionRepository: PositionRepository by instance()
    private val stockOrderRouter: StockOrderRouter by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val applicationContext: Context by instance()
    private val trackingUtil: TrackingUtil by instance()

    /**
     * Emits the fetched list before setting isLoaded to true and calling onPositionsLoaded, so
     * anything reacting to those later signals already has the new positions.
     */
    private suspend fun cyveTraRequest() {
        val results = positionRepository.fetchPositions(true)

        vm.viewModel.positionList.onNext(results)
        vm.viewModel.isLoaded.onNext(true)
        vm.viewModel.onPositionsLoaded()
    }

    /**
     * Delegates to the hosting owner, so this presenter's lifecycle state always matches the
     * owner's.
     */
    override val lifecycle: Lifecycle get() = owner.lifecycle

    private fun openOrderPage(context: Context, code: String) {
        // Without a router the buy entry is skipped silently, and the same holds for the sell and
        // detail paths.
        val r = router ?: return
        stockOrderRouter.navigateBuyEntry(context, code, null, apiHandler, r)
    }

    private fun openDepositOrder(context: Context, code: String, depositType: DepositType) {
        val r = router ?: return
        stockOrderRouter.navigateSellEntry(code, depositType, context, apiHandler, r)
    }

    /**
     * Both effects use an empty dependency list and return an empty CompositeDisposable, so there
     * are no subscriptions to dispose when an effect ends.
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            reload()

            CompositeDisposable().apply {
            }
        }, listOf())

        lifecycle.useEffect({
            // The fixed key ties the loading state for this fetch to one identifier.
            apiHandler.withLoading(key = "CyveTraPresenter:loadingHoldingKey") {
                cyveTraRequest()
            }

            CompositeDisposable().apply {
            }
        }, listOf())
    }

    fun handleStockAction(context: Context, stockAction: SelectStockAction) {
        // Each of the three SelectStockAction subtypes maps to one destination: code and name open
        // the detail page, code alone opens the buy entry, and code with a deposit type opens the
        // sell entry.
        when (stockAction) {
            is SelectStockAction.ByCodeAndName -> {
                openDomesticStockDetail(stockAction.code, stockAction.name)
            }
            is SelectStockAction.ByCode -> {
                openOrderPage(context, stockAction.code)
            }
            is SelectStockAction.ByCodeAndDepositType -> {
                openDepositOrder(context, stockAction.code, stockAction.depositType)
            }
        }
    }

    /**
     * 保存済みのソート順を流し直し、表示を更新する
     * APIは再リクエストしない
     */
    fun reload() {
        // The stored sort type is emitted before rebuild, so the rebuild sees the current order.
        publishHoldings()
        vm.viewModel.rebuild()
    }

    fun showRefinement(callbackId: String) {
        // requireValue expects selectedRefinementCondition to already hold a value. The callbackId
        // is passed through so the modal's result can be matched to the caller.
        val context = mapOf(
            "refinementStockInfoListKey" to vm.viewModel.refinementStockInfoList,
            "selectedRefinementConditionKey" to vm.viewModel.selectedRefinementCondition.requireValue(),
            "depositTypeList" to vm.viewModel.depositTypeList,
            "modalEventAware:callbackId" to callbackId
        )

        router?.showModal("modal/refinement_action", context, ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    /**
     * Only persists and tracks the choice and emits nothing to the view model. The new order
     * reaches the screen on the next reload, through publishHoldings.
     */
    fun onSortChanged(assetSortType: AssetSortType) {
        // 1. ソート順の保存
        applicationPropertyRepository.assetSortType.set(assetSortType)
        // 2. トラッキング
        trackingUtil.trackEventWhenReady(TrackingEvent.assetSortEvent(applicationContext, assetSortType))
    }

    private fun publishHoldings() {
        vm.viewModel.assetSortType
            .onNext(applicationPropertyRepository.assetSortType.get())
    }

    private fun openDomesticStockDetail(code: String, name: String?) {
        val r = router ?: return
        val context = mapOf(
            "code" to code,
            "name" to name
        )

        r.navigate("nav/domestic_stock_detail", context)
    }

    /**
     * 保有一覧を再取得する。
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        // blockView is false here, unlike the withLoading call in observeViewLifecycle. The caller
        // awaits the returned Deferred to know when the positions have been published.
        return apiHandler.withLoadingDeferred(scope, blockView = false) {
            cyveTraRequest()
        }
    }

    companion object
}
