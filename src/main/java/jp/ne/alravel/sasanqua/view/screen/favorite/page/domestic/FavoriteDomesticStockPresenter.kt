/*
 * Connects the domestic favorite-stock page's view model to the group data source, the live price
 * feed, navigation and alert registration. observeViewLifecycle is meant to be called with the
 * view's lifecycle. On create it streams the selected group's items into vm.list and the source's
 * loading stream into vm.favoriteStockLoaded. An effect keyed on that flag then subscribes live
 * prices for the listed quick codes, and two more effects turn cell taps into navigation and
 * footer taps into alert registration. selectPage, reloadPage and refreshPageAsync hand paging
 * actions to the view model or the shared page presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.page.domestic

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.CancellationException
import jp.ne.alravel.sasanqua.models.extensions.quickCode
import jp.ne.alravel.sasanqua.view.screen.favorite.page.domestic.list.DomesticFavoriteStockCellModel
import jp.ne.alravel.sasanqua.view.screen.favorite.pager.FavoriteDomesticStockPageCommonPresenter
import jp.ne.alravel.sasanqua.view.screen.favorite.pager.FavoriteStockGroupDataSource
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.StockListPriceSubscriber
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.blockingLatestOrNull
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.rx.asDependency
import simplex.laguna.ui.rx.useEffect

class FavoriteDomesticStockPresenter(
    override val kodein: Kodein,
    private val vm: FavoriteDomesticStockViewModel,
    private val router: Navigator,
    private val apiHandler: ApiLoadingSupport
) : KodeinAware {

    /**
     * The "domestic" tag selects which group data source Kodein supplies; like the other delegated
     * fields, it is resolved on first access.
     */
    private val favoriteStockGroupDataSource: FavoriteStockGroupDataSource by instance(tag = "domestic")
    private val pageCommonPresenter: FavoriteDomesticStockPageCommonPresenter by instance()
    private val stockListPriceSubscriber: StockListPriceSubscriber by instance()
    private val trackingUtil: TrackingUtil by instance()

    // MARK: - Data
    private fun collectQuickCodes(): List<String> = vm.list.currentItems.map {
        (it as? DomesticFavoriteStockCellModel)?.detail?.quickCode()
    }.filterNotNull()

    /**
     * Clears earlier price subscriptions first, so a re-run never stacks feeds. The caller
     * disposes the returned composite to stop updates; each price update is written into the view
     * model by quick code.
     */
    private fun subscribeStockListPrice(): Disposable {
        val disposable = CompositeDisposable()
        stockListPriceSubscriber.clearAll()
        // When no list item is a DomesticFavoriteStockCellModel with a quick code, nothing is
        // subscribed and the returned composite stays empty.
        if (collectQuickCodes().isEmpty()) return disposable
        apiHandler.withLoading(loadingKey = "FavoriteDomesticStockPresenter:refreshKey") {
            // If the loading block is cancelled, the exception is swallowed and the composite is
            // returned without a price subscription.
            try {
                stockListPriceSubscriber.refreshContext()
                // Quick codes are collected again here, so they match the list at the moment the
                // loading block runs.
                stockListPriceSubscriber.subscribe(collectQuickCodes()) { (quickCode, value) ->
                    vm.updatePrice(quickCode, value)
                }.addTo(disposable)
            } catch (_: CancellationException) {
                // ignore
            }
        }
        return disposable
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            // Re-runs whenever favoriteStockLoaded changes; it subscribes only when the latest
            // value is true and otherwise returns null instead of a disposable.
            if (vm.favoriteStockLoaded.blockingLatestOrNull() != true) return@useEffect null
            subscribeStockListPrice()
        }, listOf(vm.favoriteStockLoaded.asRxOptional().asDependency()))

        // This observer owns its own CompositeDisposable, separate from the useEffect
        // subscriptions, and disposes it on ON_DESTROY.
        lifecycle.addObserver(object : LifecycleEventObserver {
            private val disposables = CompositeDisposable()

            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        val selectedIndex = vm.selectedIndex.currentOptionalValue
                        // If no page is selected at create time, group items are never bound by
                        // this observer; only the loading flag is.
                        if (selectedIndex != null) {
                            // A group with no value maps to an empty list, so the list is cleared
                            // rather than left holding old items.
                            favoriteStockGroupDataSource.group(selectedIndex)
                                .map { it.value?.items ?: listOf() }
                                .subscribe(vm.list::reload)
                                .addTo(disposables)
                        }
                        favoriteStockGroupDataSource.loading
                            .subscribe(vm.favoriteStockLoaded::onNext)
                            .addTo(disposables)
                    }
                    Lifecycle.Event.ON_DESTROY -> disposables.dispose()
                    else -> {}
                }
            }
        })

        lifecycle.useEffect({ vm.list.cellEvents.asRxOptionalMapped { it.target as? DomesticFavoriteStockCellModel }.unwrapOptional().subscribe {
            // Navigation needs short name, code and exchange together; if any is null the tap is
            // ignored.
            val shortName = it.detail.shortName ?: return@subscribe
            val code = it.detail.code ?: return@subscribe
            val exchange = it.detail.exchange ?: return@subscribe
            router.navigate("nav/domestic_stock_detail", mapOf("name" to shortName, "code" to code, "exchange" to exchange))
        } }, listOf())

        lifecycle.useEffect({ vm
            .list
            .footerEvents
            .asRxOptionalMapped {
                // Only footer events with identifier "onTapRegisterAlert" whose target is a
                // domestic cell reach registerAlert.
                if (it.identifier == "onTapRegisterAlert") it.target as? DomesticFavoriteStockCellModel else null
            }
            .unwrapOptional()
            .subscribe {
                pageCommonPresenter.registerAlert(it)
            } }, listOf())
    }

    /**
     * Loading runs in the caller's coroutine scope through the shared page presenter.
     */
    suspend fun refreshPageAsync(scope: CoroutineScope) = pageCommonPresenter.loadPageAsync(scope)

    fun selectPage(pageIndex: Int?) {
        // A null index is accepted and passed on as is.
        vm.selectedIndex.onNextOptional(pageIndex)
    }

    fun reloadPage() {
        pageCommonPresenter.reload()
    }

    companion object {
    }
}
