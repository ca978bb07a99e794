/*
 * Fills the trading-notice dialog's list and turns taps on it into tracked URL openings. The
 * presenter fetches notices from the user repository and builds cell models. It writes them into
 * the view model's item list, whose selection events it watches. observeViewLifecycle registers
 * three lifecycle effects: one starts a load, and two filter taps by cell type. loadAsync runs the
 * same load with blockView false. Both paths use the same loading key. A failed load clears the
 * list and rethrows to the loading handler.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice

import simplex.laguna.ui.views.list.selectionEvents
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.repository.UserRepository
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list.TradingNoticeCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list.TradingNoticeCheckCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list.TradingNoticeContentCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list.TradingNoticeEmptyCellModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.views.list.CellItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class TradingNoticePresenter(
    override val kodein: Kodein,
    private val vm: TradingNoticeViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val urlOpenable: UrlOpener
): KodeinAware {
    companion object {}
    /**
     * Both dependencies are resolved lazily from the kodein passed to the constructor.
     */
    private val userRepository: UserRepository by instance()
    private val trackingUtil: TrackingUtil by instance()

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            apiHandler.withLoading(key = "TradingNoticePresenter:loadingImportantInfo") { load() }

            // The load holds no subscription, so this effect hands back an empty disposable for
            // the lifecycle to dispose.
            val onDestroy = CompositeDisposable()
            onDestroy
        }, listOf())
        lifecycle.useEffect({
            // Only selections of a notice cell pass through
            val onDestroy = vm.items.selectionEvents()
                .asRxOptionalMapped { event ->
                    if (TradingNoticeContentCellModel::class.java.isAssignableFrom(event.target.javaClass)) {
                        // isAssignableFrom also admits subclasses; any other cell maps to null and
                        // is dropped by unwrapOptional.
                        event.target as TradingNoticeContentCellModel
                    } else {
                        null
                    }
                }
                .unwrapOptional()
                .subscribe { cellModel -> openNoticeUrl(cellModel) }
            // Returning the subscription lets the lifecycle dispose it when the effect ends.
            onDestroy
        }, listOf())
        lifecycle.useEffect({
            // Only selections of the check cell pass through
            val onDestroy = vm.items.selectionEvents()
                .asRxOptionalMapped { event ->
                    if (TradingNoticeCheckCellModel::class.java.isAssignableFrom(event.target.javaClass)) {
                        event.target as TradingNoticeCheckCellModel
                    } else {
                        null
                    }
                }
                .unwrapOptional()
                .subscribe { openTradingNoticeUrl() }
            onDestroy
        }, listOf())
    }

    suspend fun loadAsync(scope: CoroutineScope): Deferred<Unit> = scope.async {
        supervisorScope {
            // await waits for the wrapped load and rethrows its failure here.
            apiHandler.withLoadingDeferred(scope, blockView = false, key = "TradingNoticePresenter:loadingImportantInfo") { load() }.await()
        }
    }

    private suspend fun load() {
        try {
            val result = userRepository.fetchTradingNotice()
            // A null contents list is treated like an empty one.
            val contents = result.contents ?: listOf()
            // Two notices give [content, content, check(false)]. No notices give [empty,
            // check(true)]. The check cell is always last.
            val itemModels = contents.map { TradingNoticeContentCellModel(it) }.toMutableList<TradingNoticeCellModel>()
            val isEmpty = contents.isEmpty()
            if (isEmpty) {
                itemModels.add(TradingNoticeEmptyCellModel())
            }
            itemModels.add(TradingNoticeCheckCellModel(isEmpty))
            vm.items.setItems(itemModels)
        } catch (e: Exception) {
            // The list is cleared before rethrowing so cells from an earlier load do not stay
            // visible.
            vm.items.setItems(listOf())
            throw e
        }
    }

    private fun openNoticeUrl(cell: TradingNoticeContentCellModel) {
        // A notice without a URL is ignored and no tracking event is sent.
        val urlString = cell.data.url ?: return
        trackingUtil.trackEventWhenReady(TrackingEvent.openNoticeForTrade())
        urlOpenable.openUrl(urlString)
    }

    private fun openTradingNoticeUrl() {
        // Tapping the check cell opens the fixed external trading-notice page, whichever notices
        // are shown.
        trackingUtil.trackEventWhenReady(TrackingEvent.openListOfTrade())
        urlOpenable.openExternalUrl(ExternalUrl.URL_TRADING_NOTICE)
    }
}
