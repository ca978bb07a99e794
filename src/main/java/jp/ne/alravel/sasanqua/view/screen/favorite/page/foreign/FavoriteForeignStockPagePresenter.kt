/*
 * Connects one foreign-stock favorites page's data source to the view model and its cell taps to
 * navigation. setPageIndex stores the index in the view model. When the view lifecycle reaches
 * ON_CREATE, that index picks which group's stock list to subscribe to, alongside the load-state
 * stream. Both subscriptions end at ON_DESTROY, and page loading is delegated to a shared page
 * presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.page.foreign

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.view.screen.favorite.page.foreign.list.FavoriteForeignStockCellModel
import jp.ne.alravel.sasanqua.view.screen.favorite.pager.FavoriteStockGroupDataSource
import jp.ne.alravel.sasanqua.view.screen.favorite.pager.FavoriteStockPageCommonPresenter
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import org.kodein.di.*
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.rx.useEffect

class FavoriteForeignStockPagePresenter(
    override val kodein: Kodein,
    private val vm: FavoriteForeignStockPageViewModel,
    private val router: Navigator,
) : KodeinAware {
    // usecase
    private val favoriteStockGroupDataSource: FavoriteStockGroupDataSource by instance("foreign")

    // presenter
    private val pageCommonPresenter: FavoriteStockPageCommonPresenter by instance()

    // tracking
    private val trackingUtil: TrackingUtil by instance()

    /**
     * Each call registers a new observer with its own CompositeDisposable, because a disposed
     * composite also disposes anything added to it afterwards.
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(object : LifecycleEventObserver {
            // Disposables
            private val disposables = CompositeDisposable()

            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        val index = vm.selection.currentOptionalValue()
                        if (index != null) {
                            // A group without a value reloads the list as empty rather than
                            // leaving old rows; with no selection, nothing subscribes and the list
                            // is left as it is.
                            favoriteStockGroupDataSource.group(index).map { it.value?.list ?: listOf() }
                                .subscribe(vm.list::reload).addTo(disposables)
                        }

                        // Subscribed whether or not a page index is set, forwarding load-state
                        // values to the view model.
                        favoriteStockGroupDataSource.loadedObservable().subscribe(vm.favoriteStockLoaded::onNext).addTo(disposables)
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        disposables.dispose()
                    }
                    else -> Unit // dispatch nothing
                }
            }
        })

        // Foreign stock tap
        lifecycle.useEffect({
            // Only taps whose target is a FavoriteForeignStockCellModel pass; other cell types map
            // to an empty optional and are dropped.
            vm.list.cellEvents
                .asRxOptionalMapped { it.target as? FavoriteForeignStockCellModel }
                .unwrapOptional()
                .subscribe {
                    // Navigation happens only when name, code and ticker are all non-null; any
                    // missing value drops the tap.
                    val name = it.result.name ?: return@subscribe
                    val code = it.result.code ?: return@subscribe
                    val ticker = it.result.ticker ?: return@subscribe
                    router.navigate("nav/foreign_stock_detail", mapOf("name" to name, "code" to code, "ticker" to ticker))
                }
        }, emptyList())
    }

    fun setPageIndex(pageIndex: Int?) {
        // A null index is published as an empty optional, which the ON_CREATE handler reads as no
        // selection.
        vm.selection.onNextOptional(pageIndex)
    }

    fun reload() {
        pageCommonPresenter.cancel()
    }

    suspend fun loadPageAsync(scope: CoroutineScope): Deferred<Unit> {
        return pageCommonPresenter.loadPageAsync(scope)
    }
}
