/*
 * Drives a search-top screen's loading from lifecycle effects, leaving the actual work to
 * subclasses through open no-op hooks. One effect runs the start, content and complete hooks in
 * that order, another passes the top and bottom card lists to loadStockInfo when both view-model
 * flags are true, and a third resets those flags when it is disposed.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.base

import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list.RankingDetailStockCardModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.rx.asDependency
import simplex.laguna.ui.rx.useEffect

open class BaseNavSearchTopPresenter<VM : BaseNavSearchTopViewModel>(
    open val viewModel: VM,
    override val kodein: Kodein
) : KodeinAware{

    fun bindLifecycle(lifecycle: Lifecycle) {
        // Returns an empty CompositeDisposable, so this effect has nothing to undo.
        lifecycle.useEffect({ onLoadStart(); onLoadContent(); onLoadComplete(); CompositeDisposable() }, emptyList())
        // Loads the stock info once both flags have become true
        lifecycle.useEffect({
            when {
                // There is no else branch, so if either flag is false nothing loads; the card
                // lists are read with requireValue and so need a value by then.
                viewModel.browsingHistoryVisible.requireValue() &&
                        viewModel.stockInfoReady.requireValue() ->
                    loadStockInfo(
                        Pair(
                            viewModel.topStockCards.requireValue(),
                            viewModel.bottomStockCards.requireValue()),
                        LOAD_STOCK_INFO_KEY)
                }

            CompositeDisposable()
        }, listOf(
            viewModel.browsingHistoryVisible.asRxOptional().asDependency(),
            viewModel.stockInfoReady.asRxOptional().asDependency()
        ))

        // Resets both flags when the effect is disposed
        lifecycle.useEffect({Disposables.fromAction { viewModel.apply {
            browsingHistoryVisible.onNext(false)
            stockInfoReady.onNext(false)
        } }}, emptyList())
    }

    val intervalType: IntervalType= IntervalType.MINUTE_5

    /**
     * Does nothing here; the pair holds the top cards first and the bottom cards second.
     */
    open fun loadStockInfo(
        cellModels: Pair<List<RankingDetailStockCardModel>, List<RankingDetailStockCardModel>>,
        key: String
    ) { }

    open fun onLoadStart() {}

    open fun onLoadContent() {}

    open fun onLoadComplete() {}

    /**
     * Not called by bindLifecycle.
     */
    open fun onCleared() {}

    companion object {
        private const val LOAD_STOCK_INFO_KEY = "BaseNavSearchTopPresenter:loadStockInfoKey"
    }

}
