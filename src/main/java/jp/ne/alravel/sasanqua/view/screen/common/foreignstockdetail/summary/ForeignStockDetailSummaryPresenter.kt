/*
 * Drives the summary tab of a foreign stock detail screen. It loads price history for the selected
 * interval into the chart view model, and stores and applies the line or candle chart mode. It
 * also forwards chart highlights and order actions, and opens the order action modal.
 * Collaborators are resolved through Kodein. reloadAsync joins the parent presenter's refresh
 * requests with the history load, and observeViewLifecycle reruns the history load whenever the
 * selected interval changes.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.github.mikephil.charting.data.Entry as ChartEntry

import io.reactivex.disposables.CompositeDisposable

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.enums.ChartType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.extensions.createForeignStockOrderActionParam
import jp.ne.alravel.sasanqua.models.ForeignStockOrderActionParam
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.ForeignStockHistoricalRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.components.card.foreignstock.ForeignStockCardItem
import jp.ne.alravel.sasanqua.view.components.modal.showModalWithCallback
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.ForeignStockDetailPresenter
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.isTradingButtonEnable
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.foreignstockorder.actionv2.SelectForeignStockActionModalV2Fragment
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.cyveTraEvent
import jp.ne.alravel.sasanqua.view.utils.chartStyleEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.rx.distinctValues
import simplex.laguna.ui.rx.useEffect
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.selectedOrNull

class ForeignStockDetailSummaryPresenter(
    override val kodein: Kodein,
    private val router: Router?,
    val apiHandler: ApiLoadingSupport,
    private val urlOpenable: ExternalUrlOpener,
    private val stockOrderActionModalKey: String
) : KodeinAware {

    private val stockPresenter: ForeignStockDetailPresenter by instance()
    private val foreignStockHistoricalRepository: ForeignStockHistoricalRepository by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val vm: ForeignStockDetailSummaryViewModel by instance()

    /**
     * Returns without touching any subject if stockCode or the selected interval is null.
     * Otherwise it clears the series before fetching, so the previous interval's data is not shown
     * during the request. On failure it emits an empty list and rethrows, so the calling loading
     * wrapper still sees the error. The finally block sets loadingSubject to true in every outcome
     * once a fetch has begun, undoing the false sent at the start.
     */
    private suspend fun foreignHistoricalRequest() {
        // This local shadows the property, so the view model's stockCode must be read through
        // this.vm.
        val vm = vm.chartViewModel
        val stockCode = this.vm.stockCode ?: return
        val intervalType: IntervalType = vm.intervalSelect.selectedOrNull ?: return
        vm.loadingSubject.onNext(false)
        vm.historicalSubject.onNext(emptyList())
        try {
            val result = foreignStockHistoricalRepository.fetchForeignStockHistory(stockCode, intervalType)
            vm.historicalSubject.onNext(result.historical ?: emptyList())
        } catch (e: Exception) {
            vm.historicalSubject.onNext(emptyList())
            throw e
        } finally {
            vm.loadingSubject.onNext(true)
        }
    }

    /**
     * Runs inside supervisorScope, so a failing request does not cancel its siblings. Every
     * request is awaited in list order, and failures are collected. Only the first collected
     * failure is rethrown. For example, if a parent refresh fails and the history load succeeds,
     * the history still completes before the parent's exception propagates.
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        return scope.async {
            supervisorScope {
                val requests = stockPresenter.refreshRequests(this).toMutableList()
                // Uses the same loading key as the interval-driven load in observeViewLifecycle.
                requests.add(
                    apiHandler.withLoadingDeferred(
                        this,
                        blockView = false,
                        key = "ForeignStockDetailSummaryPresenter:loadStockHistorical"
                    ) { foreignHistoricalRequest() }
                )
                val exceptions = arrayListOf<Exception>()
                requests.forEach {
                    try {
                        it.await()
                    } catch (e: Exception) {
                        exceptions.add(e)
                    }
                }

                if (exceptions.isNotEmpty()) {
                    throw exceptions.first()
                }
            }
        }
    }

    /**
     * LINE maps to true and CANDLE to false. The value is persisted in
     * applicationPropertyRepository so restoreChartType can apply it again later. Passing track =
     * false skips the analytics event.
     */
    fun updateChartType(chartType: ChartType, track: Boolean = true) {
        val lineMode = when (chartType) {
            ChartType.LINE -> true
            ChartType.CANDLE -> false
        }
        if (track) {
            trackingUtil.trackEventWhenReady(TrackingEvent.chartStyleEvent(lineMode))
        }
        applicationPropertyRepository.isLineChartMode = lineMode
        vm.chartViewModel.setLineChartMode(lineMode)
    }

    /**
     * Reapplies the stored mode with tracking turned off, so restoring does not log a style
     * change.
     */
    fun restoreChartType() {
        val chartType =
            if (applicationPropertyRepository.isLineChartMode) ChartType.LINE else ChartType.CANDLE
        updateChartType(chartType, false)
    }

    /**
     * A null entry is passed on as well, through onNextOptional.
     */
    fun subscribe(entry: ChartEntry?) {
        vm.chartViewModel.highlightedSubject.onNextOptional(entry)
    }

    /**
     * The effect depends on the selected interval, filtered by distinctUntilChanged and
     * distinctValues. Each run starts a history load under the shared key and returns a new empty
     * CompositeDisposable.
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        useEffect(lifecycle, {
            apiHandler.withLoading<Unit>(
                key = "ForeignStockDetailSummaryPresenter:loadStockHistorical"
            ) {
                    foreignHistoricalRequest()
            }
            CompositeDisposable()
        }, listOf(vm.chartViewModel.intervalSelect.selectedItem.distinctUntilChanged().distinctValues()))
    }

    fun onGeneralOrderAction(action: GeneralOrderAction, context: Context) {
        stockPresenter.handleOrderAction(action, context)
    }

    fun openHedgeUrl() {
        urlOpenable.openExternalUrl(ExternalUrl.HEDGE)
    }

    /**
     * Sends the tracking event first, then shows the modal under stockOrderActionModalKey so its
     * result can be routed back. action_param is null when the trading button is disabled. If
     * router is null, no modal is shown.
     */
    fun showStockActionModal(context: Context, stockCardItem: ForeignStockCardItem) {
        trackingUtil.trackEventWhenReady(TrackingEvent.cyveTraEvent(context, CyveTraType.FOREIGN_STOCK))
        router?.showModalWithCallback(
            SelectForeignStockActionModalV2Fragment(),
            callbackId = stockOrderActionModalKey,
            param = mapOf(
                "action_param" to if (vm.foreignStockViewModel.isTradingButtonEnable)
                    ForeignStockOrderActionParam.createForeignStockOrderActionParam(true) else null,
                "stock_card_param" to stockCardItem
            )
        )
    }

    companion object
}
