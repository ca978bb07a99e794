/*
 * Drives the stock holding modal. It loads the holdings list, the domestic current assets and,
 * when vm.isKodeinAware is set, the buying power through repositories. It pushes each result into
 * StockHoldingModalViewModel and turns user actions into navigation through the optional
 * Navigator. observeViewLifecycle registers lifecycle effects that reapply the saved sort type and
 * start each load under its own apiHandler loading key, while reloadAsync runs the same loads
 * concurrently and waits for all of them. The saved sort type is shared state: changeSortType
 * writes it to applicationPropertyRepository and reload reads it back into the asset view model.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.stock

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.AssetSortType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.AssetRepository
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.repository.PowerRepository
import jp.ne.alravel.sasanqua.view.screen.dialogs.SelectStockAction
import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.assetSortEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

class StockHoldingModalPresenter(
    override val kodein: Kodein,
    private val vm: StockHoldingModalViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?
) : KodeinAware {

    /**
     * Keys passed to apiHandler so each API call is tracked as a separate loading task;
     * reloadAsync reuses the asset and buying-power keys that observeViewLifecycle uses.
     */
    companion object {
        /**
         * API loading keys
         */
        private const val loadingDomesticStocksAssetKey = "StockHoldingModalPresenter:loadingDomesticStocksAssetKey"
        private const val loadingBuyingPowerKey = "StockHoldingModalPresenter:loadingBuyingPowerKey"
        private const val loadingHoldingKey = "CyveTraPresenter:loadingHoldingKey"
    }

    /**
     * These dependencies are resolved from kodein through delegation, so the container must
     * provide each of these types before the fields are read.
     */
    private val positionRepository: PositionRepository by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val stockOrderRouter: StockOrderRouter by instance()
    private val assetRepository: AssetRepository by instance()
    private val powerRepository: PowerRepository by instance()
    private val applicationContext: Context by instance()
    private val trackingUtil: TrackingUtil by instance()

    /**
     * 保有銘柄API
     */
    private suspend fun cyveTraRequest() {
        // The list is pushed before holdingLoaded is set to true, so observers of the flag find
        // the list already published, and vm.refresh() runs only after both values are in place;
        // if the fetch throws, nothing is published and the exception reaches the caller.
        val assets = positionRepository.fetchPositionList(true)
        vm.getAssetViewModel().holdingList.onNext(assets)
        vm.getAssetViewModel().holdingLoaded.onNext(true)

        vm.refresh()
    }

    /**
     * 買余力APIを読み込みViewModelに値を設定する
     *
     */
    private suspend fun loadBuyingPower() {
        // On failure the stored result is reset to null before rethrowing, so the view model does
        // not keep an earlier buying power value and the caller's loading wrapper still receives
        // the error.
        try {
            val result = powerRepository.fetchBuyingPower(true)
            vm.setPowerResult(result)
        } catch (e: Exception) {
            vm.setPowerResult(null)
            throw e
        }
    }

    /**
     * 現在資産APIを呼び、レスポンスをViewModelに設定する
     *
     */
    private suspend fun loadDomesticStocksAsset() {
        // Same pattern as loadBuyingPower: a failed fetch clears the asset result to null and then
        // rethrows.
        try {
            val result = assetRepository.fetchDomesticStocksCurrentAssets()
            vm.setAssetResult(result)
        } catch (e: Exception) {
            vm.setAssetResult(null)
            throw e
        }
    }

    /**
     * 注文画面へ遷移する
     *
     * @param context Context
     * @param code String
     */
    private fun openOrder(context: Context, code: String) {
        // Without a router there is nothing to navigate with, so the call returns without opening
        // the buy entry.
        val req = router ?: return
        stockOrderRouter.navigateBuyEntry(context, code, null, apiHandler, req)
    }

    /**
     * 注文画面へ遷移する
     *
     * @param context Context
     * @param code String
     * @param depositType DepositType
     */
    private fun openOrderWithDeposit(context: Context, code: String, depositType: DepositType) {
        // Passes depositType on to the sell entry; returns without navigating when router is null.
        val req = router ?: return
        stockOrderRouter.navigateSellEntry(code, depositType, context, apiHandler, req)
    }

    /**
     * 国内銘柄の詳細情報画面へ遷移する
     *
     * @param code String
     * @param name String
     */
    private fun openDomesticStockDetail(code: String, name: String?) {
        // name may be null and is then passed through as a null map value; with a null router the
        // safe call skips navigation.
        router?.navigate("nav/domestic_stock_detail", mapOf("code" to code, "name" to name))
    }

    /**
     * 画面の状態を監視する
     *
     * @param lifecycle Lifecycle
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {

        // Refresh page
        lifecycle.useEffect({
            // Reapplies the saved sort type and refreshes the table; the returned
            // CompositeDisposable holds no subscriptions.
            reload()
            CompositeDisposable().apply {
                // do nothing
            }
        }, listOf())

        // 現在資産/購入余力APIの実行
        lifecycle.useEffect({
            // 現在資産APIの実行
            apiHandler.withLoading(key = loadingDomesticStocksAssetKey) {
                loadDomesticStocksAsset()
            }
            // 購入余力APIの実行
            if (vm.isKodeinAware) {
                apiHandler.withLoading(key = loadingBuyingPowerKey) {
                    loadBuyingPower()
                }
            }
            CompositeDisposable()
        }, listOf())

        lifecycle.useEffect({
            apiHandler.withLoading(key = loadingHoldingKey) {
                cyveTraRequest()
            }
            CompositeDisposable()
        }, listOf())
    }

    /**
     * 選択されたアクションに応じて画面遷移する
     *
     * @param context Context
     * @param stockAction SelectStockAction
     */
    fun handleStockAction(context: Context, stockAction: SelectStockAction) {
        // The action types are checked in this order, and an action matching none of the three
        // causes no navigation.
        if (stockAction is SelectStockAction.ByCodeAndName) {
            openDomesticStockDetail(stockAction.code, stockAction.name)
        } else if (stockAction is SelectStockAction.ByCode) {
            openOrder(context, stockAction.code)
        } else if (stockAction is SelectStockAction.ByCodeAndDepositType) {
            openOrderWithDeposit(context, stockAction.code, stockAction.depositType)
        }
    }

    /**
     * Table内のデータ再表示
     *
     */
    fun reload() {
        // The sort type is published before refreshTable so the refresh works with the stored
        // value.
        publishApplicationProperty()
        vm.getAssetViewModel().refreshTable()
    }

    /**
     * 絞り込み画面へ遷移
     *
     */
    fun openRefinement(callbackId: String) {
        // requireValue reads the current selected refinement condition, and callbackId is passed
        // under the modalEventAware:callbackId key so the refinement modal has an id to report
        // back with.
        val params = mapOf(
            "depositTypeList" to vm.getAssetViewModel().depositTypeList,
            "refinementStockInfoListKey" to vm.getAssetViewModel().refinementStockInfoList,
            "selectedRefinementConditionKey" to vm.getAssetViewModel().selectedRefinementCondition.requireValue(),
            "modalEventAware:callbackId" to callbackId
        )
        router?.showModal("modal/refinement_action", params, ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    /**
     * 保有資産内のソート種別を変更する
     *
     */
    fun changeSortType(assetSortType: AssetSortType) {
        // Persists the choice and records a tracking event but does not update assetSortType in
        // the view model; that happens on the next reload through publishApplicationProperty.
        applicationPropertyRepository.assetSortTypeStore.save(assetSortType)
        trackingUtil.trackEventWhenReady(TrackingEvent.assetSortEvent(applicationContext, assetSortType))
    }

    /**
     * 保存済みのソート種別をViewModelに反映する
     *
     */
    private fun publishApplicationProperty() {
        val assetViewModel = vm.getAssetViewModel()
        assetViewModel.assetSortType.onNext(
            applicationPropertyRepository.assetSortTypeStore.load()
        )
    }

    /**
     * 保有銘柄・現在資産・買余力APIをまとめて再読み込みする
     *
     * @param scope CoroutineScope
     * @return Deferred<Unit>
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        // All loads are started before any is awaited, so they run concurrently; supervisorScope
        // keeps one failing child from cancelling its siblings.
        return scope.async {
            supervisorScope {
                val holding = apiHandler.withLoadingDeferred(
                    scope = scope
                ) { cyveTraRequest() }
                val domesticAsset = apiHandler.withLoadingDeferred(
                    scope = this,
                    key = loadingDomesticStocksAssetKey
                ) { loadDomesticStocksAsset() }

                val apis = mutableListOf(holding, domesticAsset)

                // 買余力APIの実行
                if (vm.isKodeinAware) {
                    val assetJoinKodeinAware = apiHandler.withLoadingDeferred(
                        scope = this,
                            key = loadingBuyingPowerKey
                    ) {
                        loadBuyingPower()
                    }
                    apis.add(assetJoinKodeinAware)
                }

                // Each deferred is awaited in list order and its exception collected, so every
                // load finishes before any error is reported; only the first collected error is
                // thrown. For example, if holdings and assets both fail, the holdings error
                // surfaces and the asset error is dropped.
                val errors = arrayListOf<Exception>()
                apis.forEach {
                    try {
                        it.await()
                    } catch (e: Exception) {
                        errors.add(e)
                    }
                }
                // エラーが起こった場合は例外を外側にスローする。
                if (errors.isNotEmpty()) {
                    throw errors.first()
                }
            }
        }
    }
}
