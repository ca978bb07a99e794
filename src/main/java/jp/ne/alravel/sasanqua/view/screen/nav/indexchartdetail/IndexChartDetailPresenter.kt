/*
 * Drives an index chart detail screen. It pushes the chart type, view type and interval into the
 * view model, loads historical bars for the selected interval, and keeps the price updated through
 * a market index subscriber. observeViewLifecycle registers two lifecycle effects: one refreshes
 * the subscriber context and starts the price subscription, and the other runs again for each
 * distinct interval selection. Chart type and interval choices are saved to
 * ApplicationPropertyRepository and read back by observeViewLifecycle. setMarketIndex fills
 * vm.indexInfo, which the loading, subscription and landscape paths read.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.indexchartdetail

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import app.util.getLocalizedName
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.CancellationException
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.ChartDetailViewType
import jp.ne.alravel.sasanqua.enums.ChartType
import jp.ne.alravel.sasanqua.models.ChartData
import jp.ne.alravel.sasanqua.models.MarketIndex
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.MarketIndexRepository
import jp.ne.alravel.sasanqua.utils.OrientationHelper
import jp.ne.alravel.sasanqua.view.screen.market.index.MarketIndexInfoViewModel
import jp.ne.alravel.sasanqua.view.utils.MarketIndexSubscriber
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.chartTypeEvent
import jp.ne.alravel.sasanqua.view.utils.intervalEvent
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.rx.asDependency
import simplex.laguna.ui.rx.useEffect

class IndexChartDetailPresenter(
    override val kodein: Kodein,
    private val vm: IndexChartDetailViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val context: Context,
    private val router: Navigator?
) : KodeinAware {
    private val applicationPropertyRepository by instance<ApplicationPropertyRepository>()
    private val trackingUtil by instance<TrackingUtil>()
    private val marketIndexRepository by instance<MarketIndexRepository>()
    private val marketIndexSubscriber by instance<MarketIndexSubscriber>()

    /**
     * Updates the live chart, stores the choice that observeViewLifecycle later restores, and
     * sends a chart type tracking event.
     */
    private fun setChartType(type: ChartType) {
        vm.chartViewModel.chartTypeSubject.onNext(type)
        applicationPropertyRepository.chartDetailChartType = type
        trackingUtil.trackEventWhenReady(TrackingEvent.chartTypeEvent(context, type))
    }

    /**
     * Compares the index code with each view type's localized "code" string. The first match wins,
     * and an index that matches none falls back to STOCK.
     */
    private fun resolveViewType(): ChartDetailViewType {
        return ChartDetailViewType
            .values()
            .firstOrNull { type -> type.getLocalizedName(context, "code") == vm.indexInfo.index.code }
            ?: ChartDetailViewType.STOCK
    }

    /**
     * Returns without fetching if the index has no id or no interval is selected. The chart view
     * model is reset before it receives the new bars, tagged with the interval that produced them.
     */
    private suspend fun historicalRequest() {
        val id = vm.indexInfo.index.id ?: return
        val req = vm.intervalSelect.selectedValue ?: return

        val result = marketIndexRepository.getIndexHistorical(id, req)

        val bars = vm.toChartBars(result.historical)
        val data = ChartData(req, bars)
        vm.chartViewModel.reset()
        vm.chartViewModel.setChartData(data)
    }

    private fun updateChartType() {
        // Reads isLineChartMode, not chartDetailChartType. observeViewLifecycle later pushes the
        // stored chartDetailChartType onto the same subject.
        val chartType = if (applicationPropertyRepository.isLineChartMode) {
            ChartType.LINE
        } else {
            ChartType.CANDLE
        }
        vm.chartViewModel.chartTypeSubject.onNext(chartType)

        val viewType = resolveViewType()
        vm.chartViewModel.chartDetailViewTypeSubject.onNext(viewType)
    }

    private fun subscribeMarketIndex(): Disposable {
        val indexes = listOf(vm.indexInfo.index)
        // Subscribes to this single index only, and passes the second component of each update to
        // vm.updatePrice.
        return marketIndexSubscriber.subscribe(indexes) { index ->
            vm.updatePrice(index.second)
        }
    }

    /**
     * Locks landscape first and then opens the landscape modal with the same index under "index".
     * With no router, only the orientation changes.
     */
    fun showLandscapeDetail(activity: Activity?) {
        OrientationHelper.lockLandscape(activity)

        val args = mapOf("index" to vm.indexInfo.index)
        router?.showModal("modal/index_chart_detail_landscape", args)
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // The empty dependency list means no dependency triggers a rerun. Because the subscription
        // is added inside the withLoading block, it lands in the returned composite rather than
        // being returned directly.
        useEffect(lifecycle, {
            val disposable = CompositeDisposable()
            apiHandler.withLoading(key = "IndexChartDetailPresenter:refreshSubscribeKey") {
                try {
                    marketIndexSubscriber.refreshContext()
                } catch (e: CancellationException) {
                    // A cancellation during refreshContext skips subscribing altogether. A
                    // cancellation while subscribing is caught and ignored.
                    return@withLoading
                }

                try {
                    subscribeMarketIndex().addTo(disposable)
                } catch (e: CancellationException) {
                }
            }
            disposable
        }, emptyList())

        useEffect(
            lifecycle,
            {
                // This effect runs again whenever selectedItem emits a value that differs from the
                // previous one. With no selection, it returns an empty disposable and does
                // nothing.
                val interval = vm.intervalSelect.selectedValue ?: return@useEffect CompositeDisposable()

                apiHandler.withLoading(key = "IndexChartDetailPresenter:stockHistoricalRequestKey") {
                    historicalRequest()
                }

                trackingUtil.trackEventWhenReady(TrackingEvent.intervalEvent(context, interval))
                // Persists the interval so that the restore step below selects it again next time.
                applicationPropertyRepository.chartDetailIntervalType.set(interval)

                return@useEffect CompositeDisposable()
            },
            listOf(vm.intervalSelect.selectedItem.distinctUntilChanged().asDependency())
        )

        // Restores the saved chart type and then selects the saved interval. Both happen after the
        // two effects above are registered.
        vm.chartViewModel.chartTypeSubject.onNext(applicationPropertyRepository.chartDetailChartType)
        vm.intervalSelect.selectItem(applicationPropertyRepository.chartDetailIntervalType.get())
    }

    fun setMarketIndex(index: MarketIndex) {
        // Replaces the index info and subtitle, then recomputes the chart type and view type from
        // the new index code.
        vm.indexInfo = MarketIndexInfoViewModel(index)
        vm.subtitle = index.code
        updateChartType()
    }

    fun setCandleChart() {
        setChartType(ChartType.CANDLE)
    }

    fun setLineChart() {
        setChartType(ChartType.LINE)
    }

    fun closeModal(activity: Activity?) {
        // Dismisses the landscape modal and restores the portrait orientation
        launchOnMain {
            router?.dismiss()
            OrientationHelper.lockPortrait(activity)
        }
    }

    fun showChartSettings() {
        router?.showModal("modal/chart_detail_setting")
    }

    companion object
}
