/*
 * Turns a list of historical price rows into three chart data streams (line segments of closes,
 * candles and volume bars) and drives the tooltip texts for a highlighted point. Rows are pushed
 * into historicalSubject, and visibleCount is combined from the interval selector and the region
 * stream. Each chart stream recombines both whenever either changes, placing every row at an x
 * position shifted by that count. Separately, highlightedSubject carries the entry the user
 * touched, and it fans out into date, price and volume text streams. lineChartModeSubject decides
 * whether the line or the candle highlight is reported.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary

import android.content.Context
import android.graphics.Paint
import app.stockchart.ChartViewModel
import app.chartdata.BarDataWithCount
import app.chartdata.CandleDataWithCount
import app.chartdata.LineDataWithCount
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
import tuple.DateFormatter
import app.mapping.enums.isIntraday
import app.mapping.enums.selectableIntervalsWithFiveMinute
import app.mapping.enums.tooltipDateFormat
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.HistoricalData
import jp.ne.alravel.sasanqua.models.extensions.datetime
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.blockingLatestOrNull
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createDefaultBooleanSubject
import simplex.laguna.core.rx.createListSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.valueOrDefault
import simplex.laguna.ui.views.EnumSelectViewModel
import io.reactivex.Observable

/**
 * Implements ChartViewModel over a region stream and an initial interval stream; the interval
 * stream is read once in init to seed the selector.
 */
class ForeignStockDetailSummaryChartViewModel(
    region: Observable<RxOptional<ExchangeRegion>>,
    initialInterval: Observable<RxOptional<IntervalType>>
) : ChartViewModel {

    private val regionSource: Observable<RxOptional<ExchangeRegion>> = region

    private val intervalSource: Observable<RxOptional<IntervalType>> = initialInterval

    var textSize = 14f
        private set

    val intervalSelect = EnumSelectViewModel(IntervalType.values().selectableIntervalsWithFiveMinute())

    val loadingSubject = createBooleanSubject(false)

    val historicalSubject = createListSubject<HistoricalData>(emptyList())

    override val historicalList: List<HistoricalData>
        get() = historicalSubject.blockingLatestNonNull()

    /**
     * Re-evaluated on every interval or region change, for example an intraday interval with USA
     * gives 79 and a non-intraday interval gives 60.
     */
    private val visibleCount = Observable.combineLatest(intervalSelect.selectedItem, regionSource) { type, region ->
        computeVisibleCount(type.value, region.value)
    }
    val lineChartData = Observable.combineLatest(historicalSubject, visibleCount) { histories, count ->
        var currentIndex = 0
        val result = StyledRadarData()
        // Right-aligns the rows so the last one sits at x = count - 1, for example count 79 with
        // 50 rows gives startIndex 29 and x values 29 to 78; when there are more rows than count,
        // the shift is 0.
        val startIndex = (count - histories.size).coerceAtLeast(0)
        var chunk = arrayListOf<ChartEntry>()

        // Splits the closes into separate line data sets at each unparsable close so no line
        // bridges a gap, for example closes [1, null, 2, 3] yield one set at x 0 and a second set
        // at x 2 and 3; an empty list yields no sets.
        loop@ for (i in histories.indices) {
            currentIndex = i
            val history = histories[currentIndex]
            val close =
                FixedFractionDecimal.parse(history.close)
            if (close != null) {
                chunk.add(ChartEntry((currentIndex + startIndex).toFloat(), close.decimal.toFloat(), history))
            } else if (chunk.size > 0) {
                result.addDataSet(createLineDataSet(chunk))
                chunk = arrayListOf()
            }
            // The open chunk is flushed only on the last row; earlier rows continue after
            // appending.
            if (currentIndex != histories.size - 1) {
                continue@loop
            }
            // A final null close has already flushed its chunk in the else branch, so adding it
            // again here is skipped.
            if (close == null) {
                continue@loop
            }
            result.addDataSet(createLineDataSet(chunk))
        }
        LineDataWithCount(
            result,
            histories.size,
            count
        )
    }
    val candleChartData = Observable.combineLatest(historicalSubject, visibleCount) { histories, count ->
        val startIndex = (count - histories.size).coerceAtLeast(0)
        // A row missing any of open, high, close or low is dropped, but the survivors keep their
        // original index, so the gap stays visible on the x axis.
        val chunk =
            histories.mapIndexed { index, history ->
                val open =
                    FixedFractionDecimal.parse(history.open)
                if (open == null) {
                    return@mapIndexed null
                }
                val high =
                    FixedFractionDecimal.parse(history.high)
                if (high == null) {
                    return@mapIndexed null
                }
                val close =
                    FixedFractionDecimal.parse(history.close)
                if (close == null) {
                    return@mapIndexed null
                }
                val low =
                    FixedFractionDecimal.parse(history.low)
                if (low == null) {
                    return@mapIndexed null
                }
                // MPAndroidChart's CandleEntry takes x, shadow high, shadow low, open and close in
                // that order.
                return@mapIndexed CandleEntry(
                    (index + startIndex).toFloat(),
                    high.decimal.toFloat(),
                    low.decimal.toFloat(),
                    open.decimal.toFloat(),
                    close.decimal.toFloat(),
                    history
                )
            }.filterNotNull()
        CandleDataWithCount(
            StyledBarData(
                createCandleDataSet(chunk)
            ),
            histories.size,
            count
        )
    }

    private val lineChartModeSubject = createDefaultBooleanSubject()

    val highlightedSubject =
        createOptionalSubject<ChartEntry>()
    /**
     * True while any entry is highlighted, regardless of chart mode.
     */
    private val highlighted = highlightedSubject.map { it.value != null }

    /**
     * An entry whose data is not a HistoricalData yields an empty optional, which blanks every
     * text derived below.
     */
    private val highlightedData = highlightedSubject.mapOptional { it?.data as? HistoricalData }

    private val highlightedDate = highlightedData.mapOptional { it?.datetime() }
    val lineChartMode = lineChartModeSubject.map { it }
    val candleChartMode = lineChartModeSubject.map { !it }
    /**
     * The two modes are complements of one subject, so at most one of lineHighlighted and
     * candleHighlighted is true.
     */
    val lineHighlighted = Observable.combineLatest(highlighted, lineChartMode) { hs, mode -> hs && mode }
    val candleHighlighted = Observable.combineLatest(highlighted, candleChartMode) { hs, mode -> hs && mode }
    private val highlightedValue = highlightedData.mapOptional { FixedFractionDecimal.parse(it?.close) }
    private val highlightedVolume = highlightedData.mapOptional { FixedFractionDecimal.parse(it?.tradeVolume) }
    private val highlightedOpenValue = highlightedData.mapOptional { FixedFractionDecimal.parse(it?.open) }
    private val highlightedCloseValue = highlightedData.mapOptional { FixedFractionDecimal.parse(it?.close) }
    private val highlightedHighValue = highlightedData.mapOptional { FixedFractionDecimal.parse(it?.high) }
    private val highlightedLowValue = highlightedData.mapOptional { FixedFractionDecimal.parse(it?.low) }
    /**
     * Empty highlights fall back through valueOrDefault; the volume text alone uses an explicit
     * empty string.
     */
    val highlightedHighText = highlightedHighValue.mapOptional { FixedFractionDecimal.formatDecimal(it) }.valueOrDefault()
    val highlightedLowText = highlightedLowValue.mapOptional { FixedFractionDecimal.formatDecimal(it) }.valueOrDefault()
    val highlightedOpenText = highlightedOpenValue.mapOptional { FixedFractionDecimal.formatDecimal(it) }.valueOrDefault()
    val highlightedCloseText = highlightedCloseValue.mapOptional { FixedFractionDecimal.formatDecimal(it) }.valueOrDefault()
    val highlightedVolumeText = highlightedVolume.mapOptional { FixedFractionDecimal.formatDecimal(it) }.mapStringOrDefault("")
    /**
     * Emits true only while the line data has zero entries and loadingSubject holds true.
     */
    val noData = Observable.combineLatest(lineChartData, loadingSubject) { data, loading ->
        data.data.entryCount == 0 && loading
    }
    val noCandleData = Observable.combineLatest(candleChartData, loadingSubject) { data, loading ->
        data.data.entryCount == 0 && loading
    }

    /**
     * Rows with an unparsable trade volume are dropped, and the remaining bars keep their shifted
     * original x positions.
     */
    val barChartData = Observable.combineLatest(historicalSubject, visibleCount) { histories, count ->
        val startIndex = (count - histories.size).coerceAtLeast(0)
        val chunk = histories.mapIndexed { index, history ->
            val volume =
                FixedFractionDecimal.parse(history.tradeVolume)?.let {
                    BarEntry(
                        (index + startIndex).toFloat(),
                        it.decimal.toFloat(),
                        history
                    )
                }
            volume
        }.filterNotNull()
        BarDataWithCount(
            StyledChartData(
                createBarDataSet(chunk)
            ),
            histories.size,
            count
        )
    }

    /**
     * Exposes the same count used to shift entries, so callers can map x values back to rows.
     */
    override val currentOffset: Int get() {
        return visibleCount.blockingLatestNonNull()
    }

    override val interval: IntervalType get() {
        return intervalSelect.selectedValue
    }

    /**
     * Seeds the selector before any subscriber reads interval, using DAY when the initial stream
     * has no value or an empty optional.
     */
    init {
        val interval = initialInterval.blockingLatestOrNull()
        if (interval?.value == null) {
            intervalSelect.selectItem(IntervalType.DAY)
        } else {
            intervalSelect.selectItem(interval.value ?: IntervalType.DAY)
        }
    }

    /**
     * Bars sit on the left axis with no value labels and a single colour attribute.
     */
    private fun createBarDataSet(entries: List<BarEntry>): StyledBarDataSet {
        val set = StyledBarDataSet(entries, "")
        set.setAxisDependency(YAxis.AxisDependency.LEFT)
        set.setDrawValues(false)
        set.colors = listOf(
                R.attr.lg_color_dark_gray)
        return set
    }

    /**
     * The colour fields take theme attribute ids, not resolved colours; shadows follow the candle
     * colour and both rising and falling bodies are filled.
     */
    private fun createCandleDataSet(entries: List<CandleEntry>): StyledPieDataSet {
        val set = StyledPieDataSet(entries, "")
        set.sliceColor = R.attr.lg_color_primary
        set.setHighlightLineWidth(1f)
        set.setDrawHorizontalHighlightIndicator(false)
        val axisDependency = YAxis.AxisDependency.LEFT
        set.setAxisDependency(axisDependency)
        set.setDrawValues(false)
        set.setShadowWidth(1f)
        set.setShadowColorSameAsCandle(true)
        set.borderColor = R.attr.lg_color_value_up
        set.setIncreasingPaintStyle(Paint.Style.FILL)
        set.textColor = R.attr.lg_color_value_down
        set.setDecreasingPaintStyle(Paint.Style.FILL)
        set.valueTextColor = R.attr.lg_color_text
        return set
    }

    /**
     * Each call builds one gap-free segment from the split in lineChartData.
     */
    private fun createLineDataSet(entries: List<ChartEntry>): StyledLineDataSet {
        val set = StyledLineDataSet(entries, "")
        set.highlightColor = R.attr.lg_color_primary
        set.setHighlightLineWidth(1f)
        set.setDrawHorizontalHighlightIndicator(false)
        // Circles are drawn only for a one-entry segment, since a lone point has no line to show
        // it.
        set.setDrawCircles(1 == entries.size)
        set.setDrawCircleHole(false)
        val axisDependency = YAxis.AxisDependency.LEFT
        set.setAxisDependency(axisDependency)
        set.setDrawValues(false)
        set.setLineWidth(3f)
        set.valueColors = listOf(
                R.attr.lg_color_price_line_chart)
        set.setCircleRadius(3f)
        set.circleColors = listOf(
                R.attr.lg_color_price_line_chart)
        return set
    }

    /**
     * withLatestFrom emits only when the highlighted date changes, pairing it with the current
     * interval; a missing date or interval gives the common_empty string.
     */
    fun getHighlightedDateText(context: Context): Observable<String> {
        return highlightedDate.withLatestFrom(intervalSelect.selectedItem) { date, intervalOptional ->
            val date1 = date.value ?: return@withLatestFrom RxOptional<String>(null)
            val interval = intervalOptional.value ?: return@withLatestFrom RxOptional<String>(null)
            // The tooltip format depends on the interval, so the same date renders differently for
            // intraday and longer intervals.
            RxOptional(
                DateFormatter.format(date1, interval.tooltipDateFormat(context)))
        }.mapStringOrDefault(context.getString(R.string.common_empty))
    }

    /**
     * The highlighted value is the row's close price.
     */
    fun getHighlightedValueText(context: Context): Observable<String> {
        return highlightedValue.mapOptional { FixedFractionDecimal.formatDecimal(it) }.mapStringOrDefault(
            context.getString(
                R.string.common_empty))
    }

    /**
     * Same formatting as the price text, applied to the trade volume, with common_empty as the
     * fallback.
     */
    fun formatHighlightedVolume(context: Context): Observable<String> {
        return highlightedVolume.mapOptional { FixedFractionDecimal.formatDecimal(it) }.mapStringOrDefault(
            context.getString(
                R.string.common_empty))
    }

    /**
     * With no selection this emits an empty optional, not a label.
     */
    fun getTradeVolumeLabel(context: Context): Observable<RxOptional<String>> {
        return intervalSelect.selectedItem.mapOptional { interval ->
            when (interval) {
                null -> null
                IntervalType.MINUTE_1, IntervalType.MINUTE_5, IntervalType.MINUTE_15, IntervalType.DAY -> context.getString(
                    R.string.bar_chart_label_trade_volume)
                // Monthly and weekly bars are labelled as average volume, while minute and daily
                // bars use the plain trade volume label.
                IntervalType.MONTH, IntervalType.WEEK -> context.getString(
                    R.string.bar_chart_label_trade_average_volume)
            }
        }
    }

    /**
     * true shows the line chart and false the candle chart; both highlight flags react at once.
     */
    fun setLineChartMode(mode: Boolean) {
        lineChartModeSubject.onNext(mode)
    }

    /**
     * Returns the number of x slots the chart reserves: 60 for no interval or any non-intraday
     * interval, 0 for an intraday interval without a region, and otherwise a fixed count for each
     * region.
     */
    private fun computeVisibleCount(interval: IntervalType?, region: ExchangeRegion?): Int {
        return if (interval == null || !interval.isIntraday) {
            60
        } else if (region == null) {
            0
        } else {
            when (region) {
                ExchangeRegion.USA -> 79
                ExchangeRegion.DEU -> 104
                ExchangeRegion.AUS -> 76
                ExchangeRegion.HKG -> 88
            }
        }
    }
}
