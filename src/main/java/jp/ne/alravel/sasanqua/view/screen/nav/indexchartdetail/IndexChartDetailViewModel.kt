/*
 * Holds the state behind an index chart detail screen. It derives candle and line flags from the
 * chart view model's chart-type stream and maps the detail view type to a localized note. It turns
 * historical rows into chart bars, scaling their volumes by the selected interval, and pushes live
 * prices into the index info. Because indexInfo is a var, updatePrice writes to whichever instance
 * is assigned when it is called.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.indexchartdetail

import android.content.Context
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ChartDetailViewType
import jp.ne.alravel.sasanqua.enums.ChartType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.ChartBarData
import jp.ne.alravel.sasanqua.models.HistoricalData
import jp.ne.alravel.sasanqua.models.MarketIndex
import jp.ne.alravel.sasanqua.models.MarketIndexPrice
import jp.ne.alravel.sasanqua.models.MarketIndexPriceUpdateModel
import jp.ne.alravel.sasanqua.models.extensions.toChartBarData
import jp.ne.alravel.sasanqua.view.components.chart.PharosChartViewModel
import jp.ne.alravel.sasanqua.view.screen.market.index.MarketIndexInfoViewModel
import org.kodein.di.Kodein
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.views.EnumSelectViewModel
import tuple.DecimalFormatter
import io.reactivex.Observable

class IndexChartDetailViewModel(private val kodein: Kodein) {

    var indexInfo = MarketIndexInfoViewModel(MarketIndex(""))
    val infoViewModel get() = indexInfo
    val chartViewModel = PharosChartViewModel(kodein)
    val isCandleChart: Observable<Boolean>
    val isLineChart: Observable<Boolean>
    val intervalSelect = EnumSelectViewModel<IntervalType>(IntervalType.values())
    var subtitle: String? = null

    init {

        val candleFlag = { charType: ChartType -> (charType == ChartType.CANDLE) }
        // Both flags map the same chart-type subject, so each type change emits on both streams at
        // once, and at most one of them is true.
        this.isCandleChart = chartViewModel.chartTypeSubject.map(candleFlag)

        val lineFlag = { charType: ChartType -> (charType == ChartType.LINE) }
        this.isLineChart = chartViewModel.chartTypeSubject.map(lineFlag)
    }


    /**
     * TOPIX and NIKKE_HEIKIN share one string and NY_DOU gets another. Every other view type gets
     * the common_empty resource, so the stream always emits a string.
     */
    fun exchangeComment(context: Context) = chartViewModel.chartDetailViewTypeSubject.map {
        when (it) {
            ChartDetailViewType.TOPIX,
            ChartDetailViewType.NIKKE_HEIKIN -> context.getString(R.string.index_chart_detail_comment_tse)
            ChartDetailViewType.NY_DOU -> context.getString(R.string.index_chart_detail_comment_nyse)
            else -> context.getString(R.string.common_empty)
        }
    }

    fun toChartBars(historicalList: List<HistoricalData>?): List<ChartBarData>? {

        // Only the 1, 5 and 15 minute intervals divide volume by 1,000. Any other interval divides
        // by 1,000,000, so a daily volume of "2500000" becomes "2.5".
        val volumeScale = when (intervalSelect.selectedValue) {
            IntervalType.MINUTE_1,
            IntervalType.MINUTE_5,
            IntervalType.MINUTE_15 -> BigDecimal.valueOf(1_000L)
            else -> BigDecimal.valueOf(1_000_000L)
        }

        fun HistoricalData.scaleTradeVolume(divisor: BigDecimal): HistoricalData {
            // When toAmount yields null, the row is returned unchanged with its raw volume instead
            // of being dropped.
            val scaledVolume = DecimalFormatter.toAmount(tradeVolume)?.let { v -> v.divide(divisor).toPlainString() }
            if (scaledVolume == null) {
                return this
            }
            return HistoricalData(close, date, high, low, open, time, scaledVolume)
        }

        // A null list gives null. Rows whose toChartBarData result is null are left out, so the
        // output can be shorter than the input.
        return historicalList?.mapNotNull {
            it.scaleTradeVolume(volumeScale).toChartBarData()
        }?.toList()
    }

    fun updatePrice(price: MarketIndexPrice) {
        val info = indexInfo
        // The raw price is published before the update model is folded, so lastPriceSubject
        // subscribers see it first.
        info.lastPriceSubject.onNextOptional(price)
        // When the current update value is null, a fresh MarketIndexPriceUpdateModel is used as
        // the base for this price.
        val model = info.updateSubject.requireValue().value ?: MarketIndexPriceUpdateModel()
        info.updateSubject.onNextOptional(model.update(price))
    }

    companion object
}
