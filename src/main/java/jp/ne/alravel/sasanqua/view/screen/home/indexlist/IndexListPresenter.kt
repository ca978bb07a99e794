/*
 * Presents a home-screen list of market quotes: it builds the visible favorites for the chosen
 * type (market indexes or FX), puts them in the view model, streams price updates for the listed
 * items and opens a detail screen when a cell is tapped. The view model's cell list is the shared
 * state: updateVisibleList writes it, and the marketIndexes stream read from it is the dependency
 * of the effect that subscribes to prices. observeViewLifecycle registers three effects on the
 * given lifecycle, and indexListType should be set before they run.
 */
package jp.ne.alravel.sasanqua.view.screen.home.indexlist

import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.models.MarketIndex
import jp.ne.alravel.sasanqua.repository.FavoriteFXRepository
import jp.ne.alravel.sasanqua.repository.FavoriteIndexRepository
import jp.ne.alravel.sasanqua.repository.MarketIndexRepository
import jp.ne.alravel.sasanqua.view.screen.home.indexlist.list.IndexListCellModel
import jp.ne.alravel.sasanqua.view.utils.MarketIndexSubscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.blockingLatestOrNull
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.toRxDependency
import simplex.laguna.ui.rx.useEffect
import java.util.concurrent.CancellationException

class IndexListPresenter(
    override val kodein: Kodein,
    private val vm: IndexListViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?
): KodeinAware {

    /**
     * Each repository is resolved lazily through the Kodein container passed to the constructor.
     */
    private val marketIndexRepository: MarketIndexRepository by instance()
    private val favoriteIndexRepository: FavoriteIndexRepository by instance()
    private val favoriteFxRepository : FavoriteFXRepository by instance()
    private val marketIndexSubscriber : MarketIndexSubscriber by instance()

    /**
     * Stream of the MarketIndex values behind the current cells, passed as the dependency of the
     * price-subscription effect.
     */
    private val marketIndexes =
        vm.list.list.map { it.map { cell -> cell.marketIndex } }

    /**
     * A null type makes updateVisibleList return without touching the list, and openListSettings
     * treats null the same as FX.
     */
    var indexListType: IndexListType? = IndexListType.INDEX
    private fun collectMarketIndexes(): List<MarketIndex> {
        // Synchronous snapshot of the current cell values, used when a price subscription is
        // created.
        return vm.list.list.someValue.map { it.marketIndex }
    }

    // Shows the visible favorites of the current type, in their sort order.
    private fun updateVisibleList() {

        // The type is read once, so the branch below uses one consistent value.
        val visibleList = this.indexListType?: return

        val marketIndexes = marketIndexRepository.getMarketIndices()

        when (visibleList) {
            IndexListType.INDEX -> {
                // Favorites are matched to market data by code, and a favorite with no match is
                // dropped. Example: visible favorites A (order 2) and B (order 1) plus hidden C
                // give the list B, A.
                val favIndexList = favoriteIndexRepository.getFavoriteIndexList()
                    .filter { it.visible }
                    .sortedBy { it.sortOrder }
                    .map { favIndex ->
                        marketIndexes.firstOrNull { it.code == favIndex.code }
                    }
                    .filterNotNull()
                vm.setIndexes(favIndexList)
            }
            IndexListType.FX -> {
                val favIndexList = favoriteFxRepository.getFavoriteFXList()
                    .filter { it.visible }
                    .sortedBy { it.sortOrder }.map { favIndex ->
                        marketIndexes.firstOrNull { it.code == favIndex.code }
                    }
                    .filterNotNull()
                vm.setIndexes(favIndexList)
            }
        }

    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        useEffect(lifecycle, {
            // An empty or absent list returns an empty disposable, so nothing is subscribed.
            if (vm.list.list.blockingLatestOrNull().isNullOrEmpty()) {
                return@useEffect Disposables.empty()
            }
            val disposable = CompositeDisposable()
            // The subscription is added to the composite returned below, so disposing that
            // composite also ends the price stream.
            apiHandler.withLoading(key = "IndexListPresenter:refreshSubscriberKey") {
                try {
                    marketIndexSubscriber.refreshContext()
                    subscribeToMarketIndex().addTo(disposable)
                } catch (e: CancellationException) {
                    // ignore
                }
            }
            disposable
        }, listOf(marketIndexes.asRxOptional().toRxDependency()))
        // Fills the list and marks the data as received. The teardown below clears both.
        useEffect(lifecycle, {
            updateVisibleList()

            vm.received.onNext(true)

            // When this disposable is disposed, the list is emptied and received is set back to
            // false.
            Disposables.fromAction {
                vm.setIndexes(emptyList())
                vm.received.onNext(false)
            }
        }, emptyList())

        useEffect(lifecycle, {
            vm.list.cellEvents.subscribe {
                // Only taps on IndexListCellModel targets navigate. Other targets, or a null
                // router, do nothing.
                val model = it.target as? IndexListCellModel
                if (model != null) {
                    router?.navigate(
                        "nav/index_detail",
                        mapOf("index" to model.marketIndex)
                    )
                }
            }
        }, emptyList())

    }

    fun refreshAsync(scope: CoroutineScope): Deferred<Unit> {
        // The list is rebuilt synchronously, so the returned Deferred has no work left and just
        // completes with Unit.
        updateVisibleList()
        return scope.async {  }
    }

    fun openListSettings(){
        // Any value other than INDEX, including null, opens the FX settings modal.
        if(indexListType == IndexListType.INDEX){
            router?.showModal("modal/index_list_setting")
        }else{
            router?.showModal( "modal/fx_list_setting")
        }
    }

    private fun subscribeToMarketIndex(): Disposable {
        // Subscribes for the indexes listed right now. Each update's second component goes to
        // vm.updatePrice.
        return marketIndexSubscriber.subscribe(
            collectMarketIndexes()
        ) { (_, it) ->
            vm.updatePrice(it)
        }
    }

    companion object

}
