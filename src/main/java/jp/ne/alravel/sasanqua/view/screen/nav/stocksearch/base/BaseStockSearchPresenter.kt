/*
 * Drives a stock search screen by turning the view model's search state into keyword searches, a
 * search-history list or an empty list, and by routing list cell taps to hooks that subclasses
 * supply. bind wires a debounced keyword search, a dispatch on each state and the re-applying of a
 * pending keyword, and observeViewLifecycle registers bind and the tap subscriptions with the
 * lifecycle through useEffect. Subclasses provide the searching, history loading, result
 * selection, hiding and view reset. The view model's currentKeyword is shared between resetSearch
 * and the keywordSubject subscription in bind.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import jp.ne.alravel.sasanqua.models.KeywordSearchHistory
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.service.ViewUtilsProvider
import app.binding.tradingregulation.TradingRegulationUseCase as GetTradingRegulationUseCase
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.KeywordHistoryItem as BaseStockSearchHistoryCellModel
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchListCell
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.rx.useEffect

/**
 * VM is tied to the cell type CM and the list cell type LVM, so the list view model's events and
 * items carry the same cell type the subclass works with.
 */
abstract class BaseStockSearchPresenter<VM, CM, LVM>(
    val context: Context?,
    val vm: VM,
    override val kodein: Kodein,
    override val apiHandler: ApiLoadingSupport,
    override val router: Navigator?,
    val urlOpenable: ExternalUrlOpener,
    val regulationDialogId: String
) : KodeinAware, ViewUtilsProvider
    where VM : BaseStockSearchViewModel<CM, LVM>,
          CM : StockSearchItem,
          LVM : StockSearchListCell<CM> {

    companion object {
    }

    // Resolved from the kodein container through instance() when first read.
    override val getTradingRegulation: GetTradingRegulationUseCase by instance()

    override val trackingUtil: TrackingUtil by instance()

    // The same members under the names the subclasses use
    val viewModel: VM get() = vm
    val viewUtils: Navigator? get() = router
    val mixin: ApiLoadingSupport get() = apiHandler
    val uiFormatter: TrackingUtil get() = trackingUtil

    // Null or blank keywords are dropped, so clearing the text never starts a search, and the
    // suspend searchKeyword runs inside withLoading.
    private fun onKeywordChanged(keyword: String?) {
        if (keyword.isNullOrBlank()) return
        apiHandler.withLoading {
            searchKeyword(keyword)
        }
    }

    abstract fun refreshHistory()

    // Items are emptied before refreshHistory, so search results are not left on screen while the
    // history loads.
    private fun showSearchHistory() {
        apiHandler.withLoading { }
        vm.loadingSubject.onNext(true)
        vm.listViewModel.items.onNext(listOf())
        refreshHistory()
    }

    // Only history cells map to a value, and unwrapOptional drops every other cell event; a tapped
    // history entry is fed back into keywordSubject as if typed.
    private fun subscribeSearchHistorySelectEvent(): Disposable {
        return vm.listViewModel.cellEvents
            .asRxOptionalMapped { event ->
                if (BaseStockSearchHistoryCellModel::class.java.isAssignableFrom(event.target.javaClass)) {
                    event.target as BaseStockSearchHistoryCellModel
                } else {
                    null
                }
            }
            .unwrapOptional()
            .subscribe {
                vm.keywordSubject.onNext(it.history.keyword)
            }
    }

    abstract suspend fun searchKeyword(keyword: String)

    private fun clearList() {
        apiHandler.withLoading { }
        vm.listViewModel.items.onNext(listOf())
    }

    abstract fun subscribeSearchResultSelectEvent(): Disposable

    abstract fun applyKeyword(keyword: String)

    // Returns at once when no keyword is pending, so hideResults is not called twice.
    fun resetSearch() {
        if (vm.currentKeyword == null) {
            return
        }

        hideResults()

        vm.currentKeyword = null
    }

    fun bind(): CompositeDisposable {
        val disposable = CompositeDisposable()

        // States other than KeywordState map to an empty value, so searching "abc", going to
        // history, then typing "abc" again still passes distinctUntilChanged and searches again
        // once input has been still for two seconds.
        vm.searchState
            .asRxOptionalMapped { (it as? SearchState.KeywordState)?.keyword }
            .distinctUntilChanged()
            .debounce(2L, TimeUnit.SECONDS)
            .subscribe {
                onKeywordChanged(it.value)
            }
            .addTo(disposable)

        // HistoryState and EmptyState act at once, with no debounce.
        vm.searchState
            .subscribe {
                when (it) {
                    is SearchState.KeywordState -> {}
                    is SearchState.HistoryState -> {
                        showSearchHistory()
                    }
                    is SearchState.EmptyState -> {
                        clearList()
                    }
                }
            }
            .addTo(disposable)

        // Re-apply the pending keyword once the entered text becomes shorter than it
        vm.keywordSubject.subscribe { searchText ->
            if (searchText == null) {
                return@subscribe
            }

            val compareText = vm.currentKeyword ?: return@subscribe

            // With currentKeyword "toyota", typing down to "toyot" (5 < 6) applies "toyota" and
            // clears it, so later edits do nothing until a new keyword is pending.
            if (searchText.length < compareText.length) {
                applyKeyword(compareText)

                vm.currentKeyword = null
            }
        }.addTo(disposable)

        return disposable
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // Each block returns the Disposable that useEffect is given, and every call uses an empty
        // dependency list.
        lifecycle.useEffect({ bind() }, emptyList())
        lifecycle.useEffect({ subscribeSearchResultSelectEvent() }, emptyList())
        lifecycle.useEffect({ subscribeSearchHistorySelectEvent() }, emptyList())
        // Footer events marked "DeleteHistory" on history cells are passed to selectHistory with
        // that cell's history entry.
        lifecycle.useEffect({
            vm.listViewModel
                .footerEvents
                .asRxOptionalMapped { event ->
                    if (event.identifier == "DeleteHistory" &&
                        BaseStockSearchHistoryCellModel::class.java.isAssignableFrom(event.target.javaClass)
                    ) {
                        event.target as BaseStockSearchHistoryCellModel
                    } else {
                        null
                    }
                }
                .unwrapOptional()
                .subscribe {
                    selectHistory(it.history)
                }
        }, emptyList())
        // resetViewState runs as an effect of its own, and the empty CompositeDisposable is
        // returned only because the block must yield a Disposable.
        lifecycle.useEffect({
            resetViewState()
            CompositeDisposable()
        }, emptyList())
    }

    abstract fun selectHistory(history: KeywordSearchHistory)

    abstract fun hideResults()

    abstract fun resetViewState()
}
