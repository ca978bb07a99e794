/*
 * Connects the stock detail chart view model to persisted chart settings, historical price data
 * and tracking. observeViewLifecycle registers three lifecycle effects: one restores the saved
 * chart type and interval, one fetches history whenever the code, exchange type or selected
 * interval changes, and one records that the chart was opened. The chart type and interval live in
 * applicationPropertyRepository, so each selection is saved and read back on the next restore. The
 * public select and show methods are user actions: they change the chart type or open modals
 * through the optional router.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.chart

import android.content.Context
import androidx.lifecycle.Lifecycle
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.ChartType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.ChartData
import jp.ne.alravel.sasanqua.models.extensions.toChartBarData
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.HistoricalRepository
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockAssetViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockTradingRegulationViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockViewModel
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.chartTypeEvent
import jp.ne.alravel.sasanqua.view.utils.intervalEvent
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.rx.asDependency
import simplex.laguna.ui.rx.useEffect
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * 国内株式詳細のチャートを取り扱うクラス
 */
class DomesticStockDetailChartPresenter(
    override val kodein: Kodein,
    private val vm: DomesticStockDetailChartViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val context: Context,
    private val router: Navigator?
) : KodeinAware {

    /**
     * Each dependency is resolved from the injected kodein through property delegation, and the
     * stock view models supply the code, exchange type and other values that the requests and
     * modal parameters read.
     */
    private val stockHistoricalRepository: HistoricalRepository by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val domesticStockViewModel: DomesticStockViewModel by instance()
    private val stockTradingRegulationViewModel: DomesticStockTradingRegulationViewModel by instance()
    private val domesticStockAssetViewModel: DomesticStockAssetViewModel by instance()

    /**
     * チャートの描画タイプの設定変更をトリガーする
     *
     * @param type 描画タイプ
     */
    private fun setChartType(type: ChartType) {
        // The chart receives the new type before it is persisted, and restoreChartType later reads
        // back this same stored value.
        vm.chartViewModel.chartTypeSubject.onNext(type)
        applicationPropertyRepository.chartDetailChartType = type

        // 計測イベントの送信
        trackingUtil.trackEventWhenReady(TrackingEvent.chartTypeEvent(context, type))
    }

    /**
     * チャートの描画タイプと集計間隔を保存値から復元する
     */
    private fun restoreChartType() {
        vm.chartViewModel.chartTypeSubject.onNext(applicationPropertyRepository.chartDetailChartType)
        // The interval is restored through a selection on the interval view model. That selection
        // is one of the dependencies of the history effect, so it can lead to a fetch.
        vm.intervalViewModel.selectItem(applicationPropertyRepository.chartDetailIntervalType.value)
    }

    /**
     * チャートを描画するための過去の歩み値リクエストを行う
     *
     * @param intervalType 集計間隔
     */
    private suspend fun stockHistoricalRequest(intervalType: IntervalType) {
        // If either code or exchange type has no current value, no request is made and the chart
        // keeps whatever it already shows.
        val code = domesticStockViewModel.code.currentOptionalValue() ?: return
        val exchangeType = domesticStockViewModel.exchangeType.currentOptionalValue() ?: return
        // If fetchStockHistory throws, the reset below is never reached, so the previous chart
        // data stays in place.
        val result = stockHistoricalRepository.fetchStockHistory(
            code,
            exchangeType,
            intervalType
        )

        // チャートデータをセットする
        val chartData = ChartData(
            intervalType = intervalType,
            bars = result.historical?.mapNotNull { it.toChartBarData() }?.toList()
        )

        vm.chartViewModel.reset()
        vm.chartViewModel.setChartData(chartData)
    }

    /**
     * チャートのモーダルを表示を要求する
     */
    fun showStockDetailModal() {
        // The asset summary is read with currentOptionalValue, so it may be null in the map, while
        // the other entries are read with blockingLatestNonNull or requireValue.
        val params = mapOf(
            "name" to domesticStockViewModel.shortName.blockingLatestNonNull().value,
            "code" to domesticStockViewModel.code.requireValue().value,
            "exchange" to domesticStockViewModel.exchangeType.requireValue().value,
            "bestExecutionType" to domesticStockViewModel.bestExecutionType.requireValue().value,
            "market" to domesticStockViewModel.stockMarket.blockingLatestNonNull().value,
            "tradingRegulations" to stockTradingRegulationViewModel.tradingRegulations.requireValue(),
            "assetSummaryResult" to domesticStockAssetViewModel.stockSummarySubject.currentOptionalValue()
        )
        // With no router, nothing is shown.
        router?.showModal("modal/stock_chart_detail", params)
    }

    /**
     * ライフサイクルと紐づくEffectを監視する
     *
     * @param lifecycle ライフサイクル
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // 描画タイプと集計間隔の復元
        lifecycle.useEffect({
            // Nothing needs cleanup here, so an empty CompositeDisposable is returned.
            restoreChartType()
            CompositeDisposable()
        }, emptyList())

        // 過去の歩み値リクエストのトリガー
        lifecycle.useEffect({
            // 集計間隔タイプの取得
            val interval = vm.intervalViewModel.selectedValue ?: return@useEffect CompositeDisposable()

            // 歩み値の取得
            apiHandler.withLoading(key = "StockChartDetailPresenter:stockHistoricalRequestKey") {
                // The interval is captured before the loading block. The tracking event and the
                // save below still run even when the request returns early for lack of a code or
                // exchange type.
                stockHistoricalRequest(interval)
            }

            // 計測イベントの送信
            trackingUtil.trackEventWhenReady(TrackingEvent.intervalEvent(context, interval))

            // 選択した集計間隔を保存する
            applicationPropertyRepository.chartDetailIntervalType.write(interval)
            // All three dependencies are compared with ==, and each change to code, exchange type
            // or selected item is a dependency of this effect.
            CompositeDisposable()
        }, listOf(
            domesticStockViewModel.code.asDependency { l, r -> l == r },
            domesticStockViewModel.exchangeType.asDependency { l, r -> l == r },
            vm.intervalViewModel.selectedItem.asDependency { l, r -> l == r }
        ))

        // 銘柄コードの計測イベントの送信
        lifecycle.useEffect({
            // Without a code, no open event is sent.
            val code = domesticStockViewModel.code.currentOptionalValue() ?: return@useEffect CompositeDisposable()
            trackingUtil.trackEventWhenReady(TrackingEvent.openStockDetailChart(code))
            CompositeDisposable()
        }, emptyList())

        // This restores immediately, in addition to the restore effect registered above.
        restoreChartType()
    }

    /**
     * ローソク描画に切り替える
     */
    fun selectCandleChartType() {
        // setChartType also persists the type and sends a tracking event, and selectLineChartType
        // does the same.
        setChartType(ChartType.CANDLE)
    }

    /**
     * 折れ線描画に切り替える
     */
    fun selectLineChartType() {
        setChartType(ChartType.LINE)
    }

    /**
     * チャート設定のモーダルを開く
     */
    fun showChartSettingModal() {
        // Unlike the stock modal, this one is opened without parameters, and a null router shows
        // nothing.
        router?.showModal("modal/chart_detail_setting")
    }
}
