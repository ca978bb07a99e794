/*
 * Drives the chart area of a foreign stock detail screen: it restores the saved chart type and
 * interval, loads price history for the selected interval and puts it into the chart view model.
 * The saved settings live in ApplicationPropertyRepository, so each tap or interval change is
 * written back there and read again by applyResettings. observeViewLifecycle registers two
 * effects: one reapplies the saved settings, the other runs whenever the stock code or the
 * selected interval changes. That second effect starts the history request under a loading key,
 * which resets and refills the chart.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.chart

import android.content.Context
import androidx.lifecycle.Lifecycle
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.ChartType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.ChartData
import jp.ne.alravel.sasanqua.models.extensions.toChartBarData
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.ForeignStockHistoricalRepository
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.ForeignStockViewModel
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.chartTypeEvent
import jp.ne.alravel.sasanqua.view.utils.intervalEvent
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.ui.rx.asDependency
import simplex.laguna.ui.rx.useEffect
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.selectedOrNull
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class ForeignStockDetailChartPresenter(
  override val kodein: Kodein,
  private val vm: ForeignStockDetailChartViewModel,
  private val apiHandler: ApiLoadingSupport,
  private val context: Context,
  private val router: Navigator?
) : KodeinAware {
  companion object {}

  private val applicationPropertyRepository by instance<ApplicationPropertyRepository>()
  private val foreignStockHistoricalRepository by instance<ForeignStockHistoricalRepository>()
  private val trackingUtil by instance<TrackingUtil>()
  private val foreignStockViewModel by instance<ForeignStockViewModel>()

  fun onCandleClicked() {
    selectChartType(ChartType.CANDLE)
  }

  fun onLineClicked() {
    selectChartType(ChartType.LINE)
  }

  /**
   * The chart updates first, then the choice is persisted so that applyResettings restores it
   * later, then the event is tracked.
   */
  private fun selectChartType(chartType: ChartType) {
    vm.chartViewModel.chartTypeSubject.onNext(chartType)
    applicationPropertyRepository.chartDetailChartType = chartType
    trackingUtil.trackEventWhenReady(TrackingEvent.chartTypeEvent(context, chartType))
  }

  fun openChartDetail() {
    // These values are a snapshot at tap time; each may be null if its subject holds no value yet.
    val params = mapOf(
      "order" to foreignStockViewModel.orderResultSubject.currentOptionalValue,
      "price" to foreignStockViewModel.priceInfoSubject.currentOptionalValue,
      "holdings" to vm.foreignStockViewModel.holdingViewModel.positions.currentOptionalValue?.holdings
    )
    // Nothing opens when no router was supplied.
    router?.showModal("modal/foreign_stock_chart_detail", params)
  }

  fun openChartSettings() {
    router?.showModal("modal/chart_detail_setting")
  }

  fun observeViewLifecycle(lifecycle: Lifecycle) {
    // Reapplies the saved chart type and interval from an effect, alongside the direct call at the
    // end of this method.
    lifecycle.useEffect({
      applyResettings()
      null
    }, emptyList())

    // Intervalの選択変更またはトップページからの履歴データ取得完了時に
    // チャートに表示データを設定
    val dependencies = listOf(
      foreignStockViewModel.code.asDependency { l, r -> l == r },
      vm.intervalSelectViewModel.selectedItem.asDependency { l, r -> l == r }
    )
    // Keyed on the stock code and the selected interval, each compared with ==.
    lifecycle.useEffect({

      // Does nothing while no interval is selected.
      vm.intervalSelectViewModel.selectedOrNull?.also { interval ->
        // 履歴データ取得 APIコール＋ローディング処理
        val key = "ForeignStockDetailChartPresenter:stockHistoricalRequestKey"
        // A fixed key, so every history load shares one loading entry.
        apiHandler.withLoading(key = key) { stockHistoricalRequest(interval) }
        trackingUtil.trackEventWhenReady(TrackingEvent.intervalEvent(context, interval))
        // Saving the interval here means a later applyResettings selects it again.
        applicationPropertyRepository.chartDetailIntervalType.write(interval)
      }
      null
    }, dependencies)

    applyResettings()
  }

  private fun applyResettings() {
    vm.chartViewModel.chartTypeSubject.onNext(applicationPropertyRepository.chartDetailChartType)
    vm.intervalSelectViewModel.selectItem(
      applicationPropertyRepository.chartDetailIntervalType.value
    )
  }

  private suspend fun stockHistoricalRequest(inputInterval: IntervalType) {
    // Returns early and leaves the current chart untouched when there is no price info or it has
    // no code.
    val priceInfo = foreignStockViewModel.priceInfoSubject.currentOptionalValue ?: return
    val code = priceInfo.code ?: return

    val result = foreignStockHistoricalRepository.fetchForeignStockHistory(code, inputInterval)

    // Bars that fail conversion are dropped, and a null history gives null bar data.
    val barDataList = result.historical?.mapNotNull { it.toChartBarData() }?.toList()
    val chartData = ChartData(inputInterval, barDataList)

    // The chart is reset before the new data is set, so no earlier interval's state is left
    // behind.
    vm.chartViewModel.reset()
    vm.chartViewModel.setChartData(chartData)
  }
}
