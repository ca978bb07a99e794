/*
 * Turns a list of historical price records into line, candle and volume bar chart data for a stock
 * summary chart, reacting to the selected interval and exchange. Callers push records into
 * historicalDataSubject, and each chart stream combines them with viewCount, which is derived from
 * the selected interval and the exchange. Points are placed so the newest record sits at the right
 * edge of a fixed number of slots. The interval selector is seeded once at construction from the
 * initial interval, falling back to DAY. setLineChartMode drives the candle and line visibility
 * streams, and the no-data streams combine empty chart output with an external flag.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import android.graphics.Paint
import app.stockchart.ChartViewModel
import app.chartdata.BarDataWithCount
import app.chartdata.CandleDataWithCount
import app.chartdata.LineDataWithCount
import app.mapping.enums.isIntraday
import app.mapping.enums.selectableIntervalsWithFiveMinute
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry as ChartEntry
import chartstyle.StyledBarData
import chartstyle.StyledBarDataSet
import chartstyle.StyledChartData
import chartstyle.StyledLineDataSet
import chartstyle.StyledPieDataSet
import chartstyle.StyledRadarData
import com.github.mikephil.charting.components.YAxis
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.HistoricalData
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxBindable
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.behaviorSubjectOf
import simplex.laguna.core.rx.blockingLatestOrNull
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createListSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.views.EnumSelectViewModel

/**
 * exchange feeds viewCount through combineLatest, so no chart stream emits until it has produced a
 * value; initialInterval is read synchronously in init to pick the starting selection.
 */
class DomesticStockDetailSummaryChartViewModel(
    exchange: Observable<RxOptional<ExchangeType>>,
    initialInterval: Observable<RxOptional<IntervalType>>
) : ChartViewModel {

    companion object {
        val sessionTimes = listOf("09:00:00", "12:30:00")
    }

    private val exchangeObservable = exchange
    private val initialIntervalObservable = initialInterval

    var labelTextSize = 14f
        private set

    private val lineChartModeSubject = createBooleanSubject()

    @RxBindable
    val intervalSelect: EnumSelectViewModel<IntervalType> =
        EnumSelectViewModel(IntervalType.values().selectableIntervalsWithFiveMinute())

    init {
        // Takes the latest available value rather than waiting for a new emission; if nothing has
        // arrived or the optional carries null, DAY is selected.
        val initialIntervalValue = initialInterval.blockingLatestOrNull()
        if (initialIntervalValue?.value == null) {
            intervalSelect.selectItem(IntervalType.DAY)
        } else {
            intervalSelect.selectItem(initialIntervalValue.value)
        }
    }

    /**
     * Starts false, so noData and noCandleData stay false until a caller pushes true, whatever the
     * chart contents are.
     */
    val noDataSubject: BehaviorSubject<Boolean> = behaviorSubjectOf(false)

    val isCandleChart: Observable<Boolean> = lineChartModeSubject.map { !it }
    val isLineChart: Observable<Boolean> = lineChartModeSubject.map { it }

    override val interval: IntervalType?
        get() = intervalSelect.selectedValue

    /**
     * Recomputed whenever the interval selection or the exchange changes; both sources must have
     * emitted before any chart stream produces data.
     */
    private val viewCount: Observable<Int> = Observable.combineLatest(
        intervalSelect.selectedItem,
        exchangeObservable
    ) { interval, exchangeType ->
        calculateViewCount(interval.value, exchangeType.value)
    }

    val historicalDataSubject: BehaviorSubject<List<HistoricalData>> = createListSubject(emptyList())

    /**
     * The offset right-aligns the records: with viewCount 60 and 45 records the offset is 15 and
     * points sit at x 15 to 59, while with 70 records it clamps to 0 and x runs from 0 to 69. Each
     * unbroken run of parseable close prices becomes its own data set.
     */
    val lineChartData: Observable<LineDataWithCount> =
        Observable.combineLatest(historicalDataSubject, viewCount) { historicalList, viewCount ->
            val offset = (viewCount - historicalList.size).coerceAtLeast(0)
            var entries = mutableListOf<ChartEntry>()
            val data: StyledRadarData = StyledRadarData()
            historicalList.forEachIndexed { index, historicalData ->
                val value = FixedFractionDecimal.parse(historicalData.close)
                if (value != null) {
                    entries.add(
                        ChartEntry(
                            (index + offset).toFloat(),
                            value.decimal.toFloat(),
                            historicalData
                        )
                    )
                } else {
                    // An unparseable close ends the current run, so the line breaks at that record
                    // instead of bridging it; the finished list stays with its data set and a
                    // fresh list collects the next run.
                    if (entries.size > 0) {
                        data.addDataSet(lineDataSetOf(entries))
                        entries = mutableListOf()
                    }
                }
                // After the last record the open run is flushed; if that record failed to parse,
                // its run was already flushed above, so nothing is added twice.
                if (index == historicalList.size - 1) {
                    if (value != null) {
                        data.addDataSet(lineDataSetOf(entries))
                    }
                }
            }
            LineDataWithCount(data, historicalList.size, viewCount)
        }

    /**
     * True only when the line data has no entries and noDataSubject is true; an empty record list
     * alone does not raise it.
     */
    val noData: Observable<Boolean> =
        Observable.combineLatest(lineChartData, noDataSubject) { it, res ->
            it.data.entryCount == 0 && res
        }

    val candleChartData: Observable<CandleDataWithCount> =
        Observable.combineLatest(historicalDataSubject, viewCount) { historicalList, count ->
            val offset = (count - historicalList.size).coerceAtLeast(0)
            // A record is dropped if any of its high, low, open or close fails to parse, but later
            // records keep their own index, so the gap stays visible on the x axis.
            val data = historicalList.mapIndexedNotNull { index, historicalData ->
                CandleEntry(
                    (index + offset).toFloat(),
                    FixedFractionDecimal.parse(historicalData.high)
                        ?.decimal?.toFloat() ?: return@mapIndexedNotNull null,
                    FixedFractionDecimal.parse(historicalData.low)
                        ?.decimal?.toFloat() ?: return@mapIndexedNotNull null,
                    FixedFractionDecimal.parse(historicalData.open)
                        ?.decimal?.toFloat() ?: return@mapIndexedNotNull null,
                    FixedFractionDecimal.parse(historicalData.close)
                        ?.decimal?.toFloat() ?: return@mapIndexedNotNull null,
                    historicalData
                )
            }
            CandleDataWithCount(
                StyledBarData(candleDataSetOf(data)),
                historicalList.size,
                count
            )
        }

    val noCandleData: Observable<Boolean> =
        Observable.combineLatest(candleChartData, noDataSubject) { it, res ->
            it.data.entryCount == 0 && res
        }

    val barChartData: Observable<BarDataWithCount> =
        Observable.combineLatest(historicalDataSubject, viewCount) { historicalList, viewCount ->
            val offset = (viewCount - historicalList.size).coerceAtLeast(0)
            // Records whose trade volume does not parse are skipped without shifting the x
            // position of the remaining bars.
            val data = historicalList.mapIndexedNotNull { index, historicalData ->
                BarEntry(
                    (index + offset).toFloat(),
                    FixedFractionDecimal.parse(historicalData.tradeVolume)
                        ?.decimal?.toFloat() ?: return@mapIndexedNotNull null,
                    historicalData
                )
            }
            BarDataWithCount(StyledChartData(barDataSetOf(data)), historicalList.size, viewCount)
        }


    // チャートの横軸に確保する本数
    private fun calculateViewCount(intervalType: IntervalType?, exchangeType: ExchangeType?) =
        when {
            // A null interval also lands here and gets 60 slots; intraday intervals depend on the
            // exchange, and an unlisted or null exchange gives 0, which makes every offset 0 so
            // records start at x 0.
            intervalType?.isIntraday() != true -> 60
            else -> when (exchangeType) {
                ExchangeType.TSE -> 62
                ExchangeType.NSE, ExchangeType.FSE,
                ExchangeType.SSE -> 68
                else -> 0
            }
        }

    private fun barDataSetOf(data: List<BarEntry>): StyledBarDataSet {
        return StyledBarDataSet(data, "").apply {
            axisDependency = YAxis.AxisDependency.LEFT
            setDrawValues(false)
            colors = listOf(R.attr.lg_color_dark_gray)
        }
    }

    private fun candleDataSetOf(data: List<CandleEntry>): StyledPieDataSet {
        return StyledPieDataSet(data, "").apply {
            sliceColor = R.attr.lg_color_primary
            highlightLineWidth = 1f
            setDrawHorizontalHighlightIndicator(false)
            axisDependency = YAxis.AxisDependency.LEFT
            setDrawValues(false)
            shadowWidth = 1f
            shadowColorSameAsCandle = true
            borderColor = R.attr.lg_color_value_up
            increasingPaintStyle = Paint.Style.FILL
            textColor = R.attr.lg_color_value_down
            decreasingPaintStyle = Paint.Style.FILL
            valueTextColor = R.attr.lg_color_text
        }
    }

    private fun lineDataSetOf(data: List<ChartEntry>): StyledLineDataSet {
        return StyledLineDataSet(data, "").apply {
            highlightColor = R.attr.lg_color_primary
            lineWidth = 1f
            setDrawFilled(false)
            // Circles are drawn only for a one-point run, which has no segment to draw as a line.
            setDrawCircles(data.size == 1)
            setDrawCircleHole(false)
            axisDependency = YAxis.AxisDependency.LEFT
            setDrawValues(false)
            circleRadius = 3f
            valueColors = listOf(R.attr.lg_color_price_line_chart)
            circleHoleRadius = 3f
            circleColors = listOf(R.attr.lg_color_price_line_chart)
        }
    }

    /**
     * Recomputed on each selection change: minute and daily intervals get the trade volume label,
     * weekly and monthly intervals get the average-volume label, and no selection gives null.
     */
    fun observeTradeVolumeLabel(context: Context): Observable<RxOptional<String>> {
        return intervalSelect.selectedItem.mapOptional {
            when (it) {
                IntervalType.MINUTE_1,
                IntervalType.MINUTE_5,
                IntervalType.MINUTE_15,
                IntervalType.DAY -> {
                    context.getString(R.string.bar_chart_label_trade_volume)
                }
                IntervalType.MONTH, IntervalType.WEEK -> {
                    context.getString(R.string.bar_chart_label_trade_average_volume)
                }
                null -> null
            }
        }
    }

    /**
     * Feeds isLineChart directly and isCandleChart as its negation.
     */
    fun setLineChartMode(lineChartMode: Boolean) {
        lineChartModeSubject.onNext(lineChartMode)
    }

    /**
     * Reads the latest list from historicalDataSubject on the calling thread.
     */
    override val historicalList: List<HistoricalData>
        get() = historicalDataSubject.blockingLatestNonNull()

    /**
     * Returns the slot count from viewCount, not the per-list offset computed inside the chart
     * streams.
     */
    override val currentOffset: Int
        get() = viewCount.blockingLatestNonNull()
}
