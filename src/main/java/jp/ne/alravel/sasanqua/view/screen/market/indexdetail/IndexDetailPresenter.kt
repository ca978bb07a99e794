/*
 * Drives the market index detail screen by pushing repository results into the RxJava subjects of
 * an IndexDetailViewModel. bindIndex stores the index and its code, restores the saved
 * auto-refresh setting and disables every interval choice. The lifecycle effects then start a live
 * price subscription, load the index detail and load historical chart data. The detail load
 * re-enables only the interval types the repository reports, and each network call runs inside
 * apiHandler's loading wrappers. Chart data is reloaded whenever the selected interval changes.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import androidx.lifecycle.Lifecycle
import com.github.mikephil.charting.data.Entry as ChartEntry
import io.reactivex.rxkotlin.addTo
import tuple.DateFormatter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.CancellationException
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.MarketIndex
import jp.ne.alravel.sasanqua.repository.MarketIndexRepository
import jp.ne.alravel.sasanqua.view.screen.market.index.MarketIndexInfoViewModel
import jp.ne.alravel.sasanqua.view.utils.MarketIndexSubscriber
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.chartStyleSecondaryEvent
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.rx.toDependency
import simplex.laguna.ui.rx.useEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class IndexDetailPresenter(
    override val kodein: Kodein,
    private val vm: IndexDetailViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
) : KodeinAware {
    companion object {
    }

    /**
     * These collaborators are resolved from the supplied Kodein container, so they must be bound
     * there.
     */
    private val marketIndexRepository: MarketIndexRepository by instance()
    private val marketIndexSubscriber: MarketIndexSubscriber by instance()
    private val trackingUtil: TrackingUtil by instance()

    /**
     * The view model's chart mode subject and the persisted auto-refresh flag are always written;
     * updateStore only decides whether a tracking event is sent.
     */
    private fun setAutoRefresh(value: Boolean, updateStore: Boolean = true) {
        vm.indexDetailChartViewModel.setLineChartModeSubject(value)
        vm.applicationPropertyRepository.autoRefreshEnabled = value

        if (updateStore) {
            trackingUtil.trackEvent(
                TrackingEvent.chartStyleSecondaryEvent(value)
            )
        }
    }

    /**
     * Returns without any effect when the index has no id or no interval is selected.
     */
    private fun loadIndexHistorical() {
        val chartViewModel = vm.indexDetailChartViewModel
        val indexId = vm.marketIndexInfoViewModel.index.id ?: return
        val type = chartViewModel.intervalSelect.selectedValue as IntervalType? ?: return
        // loadingSubject is set to false and the old series is cleared before the request, and the
        // finally block sets loadingSubject back to true on both success and failure.
        chartViewModel.loadingSubject.onNext(false)
        chartViewModel.historicalDataSubject.onNext(emptyList())
        apiHandler.withLoading(key = "IndexDetailPresenter:loadingIndexHistorical") {
            try {
                val current = marketIndexRepository.getIndexHistorical(indexId, type)
                chartViewModel.historicalDataSubject.onNext(current.historical ?: emptyList())
                // A null hasHistoricalOhlc is treated as true, so the chart stays visible.
                chartViewModel.visibleSubject.onNext(current.hasHistoricalOhlc ?: true)
                chartViewModel.realTradeDateSubject.onNextOptional(
                    DateFormatter.parse(
                        current.currentPriceDate,
                        "yyyy-MM-dd"
                    )
                )
            } catch (e: Exception) {
                // reset the chart state before passing the error on
                chartViewModel.historicalDataSubject.onNext(emptyList())
                chartViewModel.visibleSubject.onNext(true)
                chartViewModel.realTradeDateSubject.onNextOptional(null)
                // The error is rethrown after the reset so the withLoading wrapper still receives
                // it.
                throw e
            } finally {
                chartViewModel.loadingSubject.onNext(true)
            }
        }
    }

    private fun loadIndexDetail() {
        // Does nothing until bindIndex has supplied a non-null code.
        val indexCode = vm.indexCode ?: return
        apiHandler.withLoading(key = "IndexDetailPresenter:loadingIndexDetail") {
            val currentIndexInfo = marketIndexRepository.getIndex(indexCode)
            // bindIndex disabled every interval, so only the interval types listed in this
            // response become selectable.
            applyIntervalTypes(currentIndexInfo.supportIntervalTypeList)
            vm.indexDetailChartViewModel.indexTypeSubject
                .onNextOptional(currentIndexInfo.type)
            vm.indexDetailChartViewModel.indexProductTypeSubject
                .onNextOptional(currentIndexInfo.indexProductType)

            vm.indexPriceViewModel.indexResultSubject.onNextOptional(currentIndexInfo)
        }
    }

    /**
     * Only enables items and never disables any; a null list leaves the current enabled state
     * unchanged.
     */
    private fun applyIntervalTypes(list: List<IntervalType>?) {
        if (list == null) {
            return
        }

        for (t in list) {
            vm.indexDetailChartViewModel.intervalSelect.setItemEnabled(true, t)
        }
    }

    private fun subscribeToMarketIndex(): Disposable {
        val index = vm.marketIndexInfoViewModel.index
        // Each update delivers a pair, and only its second element is passed to vm.updatePrice.
        return marketIndexSubscriber.subscribe(listOf(index)) {
            vm.updatePrice(it.second)
        }
    }

    fun openIndexChart() {
        // With a null router, no modal is shown.
        router?.showModal(
            "modal/index_chart_detail",
            mapOf("index" to vm.marketIndexInfoViewModel.index)
        )
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect(refresh@{
            val disposables = CompositeDisposable()

            // The subscriber context is refreshed before subscribing, and the subscription is
            // added to the disposables returned by this effect, so disposing them ends the price
            // stream.
            apiHandler.withLoading(key = "IndexDetailPresenter:refreshSubscribeKey") {
                try {
                    marketIndexSubscriber.refreshContext()
                    subscribeToMarketIndex().addTo(disposables)
                } catch (e: CancellationException) {
                    // ignore canceled exception
                }
            }

            return@refresh disposables
        }, emptyList())

        lifecycle.useEffect({
            loadIndexDetail()

            // Returns an empty CompositeDisposable because this load leaves nothing to dispose.
            CompositeDisposable()
        }, emptyList())

        // reload the historical data whenever the selected interval changes
        lifecycle.useEffect({
            // The effect depends on the selected interval item, so it runs again each time the
            // selection changes.
            loadIndexHistorical()

            CompositeDisposable()
        }, listOf(vm.indexDetailChartViewModel.intervalSelect.selectedItem.toDependency()))
    }

    fun bindIndex(index: MarketIndex?) {
        vm.marketIndexInfoViewModel = MarketIndexInfoViewModel(
            index ?: MarketIndex("")
        )
        vm.indexCode = index?.code
        // Passing updateStore = false restores the saved setting without recording a tracking
        // event.
        applyAutoRefreshSetting()
        vm.indexDetailChartViewModel.indexCodeSubject.onNextOptional(
            index?.code,
        )
        vm.indexDetailChartViewModel.intervalSelect.setAllEnabled(false)
    }

    private fun applyAutoRefreshSetting() {
        val autoRefreshEnabled = vm.applicationPropertyRepository.autoRefreshEnabled
        setAutoRefresh(autoRefreshEnabled, updateStore = false)
    }

    fun disableAutoRefresh() {
        setAutoRefresh(false)
    }

    fun enableAutoRefresh() {
        setAutoRefresh(true)
    }

    /**
     * Reloads detail first and then history, both inside one deferred loading scope; the history
     * uses whichever interval is currently selected.
     */
    suspend fun refresh(parentScope: CoroutineScope): Deferred<Unit> =
        apiHandler.withLoadingDeferred(parentScope) {
            loadIndexDetail()
            loadIndexHistorical()
        }

    fun publishState(value: ChartEntry?) {
        // The chart entry, which may be null, is forwarded as the highlighted point.
        vm.indexDetailChartViewModel.highlightedPointSubject.onNextOptional(value)
    }
}
