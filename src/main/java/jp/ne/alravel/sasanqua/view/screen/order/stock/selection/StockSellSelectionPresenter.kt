/*
 * Runs a screen that lists stock holdings so the user can pick one to sell. It loads positions
 * into the view model's data source, publishes the saved sort order and opens the sell order entry
 * when a holding is tapped. It can also show a refinement modal and store a newly chosen sort
 * type. observeViewLifecycle registers three effects, each with an empty dependency list: the
 * first publishes the stored sort type, the second fetches positions under a loading indicator,
 * and the third listens for cell selections. reloadAsync runs the same fetch through a deferred
 * loading call that does not block the view.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.selection

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.AssetSortType
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.assetSortEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.views.list.modelSelectionEvents

/**
 * The router may be null; if it is, cell selections open nothing and showRefinementModal shows
 * nothing.
 */
class StockSellSelectionPresenter(
    private val context: Context,
    private val vm: StockSellSelectionViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    override val kodein: Kodein
) : KodeinAware {

    /**
     * These dependencies are resolved from kodein through Kodein's lazy `by instance()` delegate.
     */
    private val positionRepository: PositionRepository by instance()
    private val stockOrderRouter: StockOrderRouter by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val applicationContext: Context by instance()
    private val trackingUtil: TrackingUtil by instance()

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // Each effect block returns an empty CompositeDisposable, so the work started here leaves
        // nothing tied to the lifecycle for disposal.
        lifecycle.useEffect({
            reload()
            CompositeDisposable()
        }, emptyList())
        lifecycle.useEffect({
            // LOADING_HOLDING_KEY identifies this fetch to the loading support.
            apiHandler.withLoading(key = LOADING_HOLDING_KEY) {
                positionsRequest()
            }
            CompositeDisposable()
        }, emptyList())
        // Opens the sell order entry for the selected holding cell
        lifecycle.useEffect({
            vm.dataSource
                .adapter
                .modelSelectionEvents()
                .asRxOptionalMapped {
                    // Any selected model that is not a CyveTraCellModel maps to an empty optional,
                    // and unwrapOptional then drops it.
                    it.target as? CyveTraCellModel
                }
                .unwrapOptional()
                .subscribe { cellModel ->
                    val code = cellModel.data.code ?: return@subscribe
                    val depositType = cellModel.data.depositType ?: return@subscribe
                    val navigator = router ?: return@subscribe
                    stockOrderRouter.navigateSellEntry(
                        code,
                        depositType,
                        context,
                        apiHandler,
                        navigator,
                        false
                    )
                }
        }, emptyList())
    }

    /**
     * The selected refinement condition is read through requireValue, and the callbackId is passed
     * on under the key "modalEventAware:callbackId".
     */
    fun showRefinementModal(callbackId: String) {
        val refinementActionParam = mapOf(
            "depositTypeList" to vm.dataSource.depositTypeList,
            "refinementStockInfoListKey" to vm.dataSource.refinementStockInfoList,
            "selectedRefinementConditionKey" to requireValue(vm.dataSource.selectedRefinementCondition),
            "modalEventAware:callbackId" to callbackId
        )
        router?.showModal(
            "modal/refinement_action", refinementActionParam,
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    /**
     * This stores and tracks the choice but does not push it to dataSource.assetSortType, so the
     * list sees the new order only after reload() runs publishSortState again.
     */
    fun onSortTypeSelected(assetSortType: AssetSortType) {
        applicationPropertyRepository.assetSortType
            .set(assetSortType)

        trackingUtil.trackEventWhenReady(TrackingEvent.assetSortEvent(applicationContext, assetSortType))
    }

    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        // blockView = false keeps the screen usable while positions are refreshed.
        return apiHandler.withLoadingDeferred(scope, blockView = false) {
            positionsRequest()
        }
    }

    fun reload() {
        publishSortState()
    }

    /**
     * Reads the persisted sort type and emits it to the data source's assetSortType stream.
     */
    private fun publishSortState() {
        val value = applicationPropertyRepository.assetSortType
            .get()
        vm.dataSource
            .assetSortType
            .onNext(value)
    }

    /**
     * positionList is emitted before isLoaded turns true, so anything reacting to isLoaded already
     * has the fetched positions, and vm.load() runs after both.
     */
    private suspend fun positionsRequest() {
        val result = positionRepository.fetchPositions(false)
        vm.dataSource.positionList
            .onNext(result)
        vm.dataSource.isLoaded
            .onNext(true)
        vm.load()
    }

    companion object {
        const val LOADING_HOLDING_KEY = "StockSellSelectionPresenter:loadingHoldingKey"
    }
}
