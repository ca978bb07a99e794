/*
 * Turns historical price data, index and product types, the selected interval, chart mode,
 * visibility and the highlighted chart point into chart data and display values for an index
 * detail screen. Inputs are pushed into BehaviorSubjects, and every output is an Observable built
 * with combineLatest, map or withLatestFrom, so each new input recomputes the values that depend
 * on it. Line and candle data share one x-axis layout: how many slots the first view holds comes
 * from firstViewCount, and the intraday flags for FX, foreign index and stock future widen or trim
 * the axis. The IndexChartDataSource members read those same streams through
 * blockingLatestNonNull.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import android.content.Context
import android.graphics.Paint
import com.github.mikephil.charting.components.YAxis
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IndexProductType
import jp.ne.alravel.sasanqua.enums.IndexType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.HistoricalData
import jp.ne.alravel.sasanqua.models.extensions.datetime
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart.IndexChartDataSource
import app.mapping.enums.isIntraday
import app.mapping.enums.selectableIntervalsWithFiveMinute
import app.mapping.enums.tooltipDateFormat
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.booleanSubjectOf
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createDateOptionalSubject
import simplex.laguna.core.rx.createListSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createStringOptionalSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.unwrapOrDefault
import simplex.laguna.ui.views.EnumSelectViewModel
import tuple.DateFormatter
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import chartstyle.StyledBarData
import chartstyle.StyledPieDataSet
import chartstyle.StyledRadarData
import chartstyle.StyledLineDataSet
import io.reactivex.Observable
import java.util.Date

class IndexDetailChartViewModel : IndexChartDataSource {
    /**
     * Time-of-day strings in HH:mm:ss form, grouped by market; the FX and foreign lists pass
     * midnight, so their order is not sorted by clock time.
     */
    companion object {
        val fxSessionTimes = listOf("06:00:00", "09:00:00", "12:00:00", "15:00:00",
            "18:00:00", "21:00:00", "00:00:00", "03:00:00")
        val stockFutureSessionTimes = listOf("08:45:00", "12:30:00")
        val domesticSessionTimes = listOf("09:00:00", "12:30:00")
        val foreignSessionTimes = listOf("16:30:00", "20:15:00", "00:00:00",
            "03:00:00", "08:45:00", "12:30:00", "15:15:00")
    }

    /**
     * Builds one line segment; lineChartData calls it once for each unbroken run of points that
     * have a close.
     */
    private fun createLineDataSet(entries: List<Entry>): StyledLineDataSet {
        return StyledLineDataSet(entries, "").also { dataSet ->
            dataSet.highlightColor = R.attr.lg_color_primary
            dataSet.highlightLineWidth = 1f
            dataSet.setDrawHorizontalHighlightIndicator(false)
            // Circles are drawn only for a one-entry segment, because a single point has no line
            // to show and would otherwise not be visible.
            dataSet.setDrawCircles(entries.size == 1)
            dataSet.setDrawCircleHole(false)
            dataSet.axisDependency = YAxis.AxisDependency.LEFT
            dataSet.setDrawValues(false)
            dataSet.lineWidth = 3f
            dataSet.valueColors = listOf(R.attr.lg_color_price_line_chart)
            dataSet.circleRadius = 3f
            dataSet.circleColors = listOf(R.attr.lg_color_price_line_chart)
        }
    }

    /**
     * Builds the single data set holding all candle entries: both directions are filled, shadows
     * take the candle color, values are hidden and it plots against the left axis.
     */
    private fun createCandleDataSet(entries: List<CandleEntry>): StyledPieDataSet {
        return StyledPieDataSet(entries, "").also { dataSet ->
            dataSet.sliceColor = R.attr.lg_color_primary
            dataSet.highlightLineWidth = 1f
            dataSet.setDrawHorizontalHighlightIndicator(false)
            dataSet.axisDependency = YAxis.AxisDependency.LEFT
            dataSet.setDrawValues(false)
            dataSet.shadowWidth = 1f
            dataSet.shadowColorSameAsCandle = true
            dataSet.borderColor = R.attr.lg_color_value_up
            dataSet.increasingPaintStyle = Paint.Style.FILL
            dataSet.textColor = R.attr.lg_color_value_down
            dataSet.decreasingPaintStyle = Paint.Style.FILL
            dataSet.valueTextColor = R.attr.lg_color_text
        }
    }

    /**
     * Starts as true. When false, the combined flags below show neither switch button and force
     * canShowLineChart and canShowLineHighlighted to true.
     */
    val visibleSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
    val indexTypeSubject = createOptionalSubject<IndexType>()
    val indexProductTypeSubject = createOptionalSubject<IndexProductType>()
    val barSpacing = 14f
    /**
     * true means line chart mode. candleChartMode is always its negation, so exactly one mode is
     * active at a time.
     */
    private val lineChartModeSubject = createBooleanSubject()
    val indexCodeSubject = createStringOptionalSubject()
    private val exchangeTypeSubject = createOptionalSubject<ExchangeType>()
    /**
     * Starts on DAY, which is not intraday, so firstViewCount is 60 and every intraday flag is
     * false until an intraday interval is chosen.
     */
    val intervalSelect = EnumSelectViewModel(IntervalType.values().selectableIntervalsWithFiveMinute())
        .also { it.selectItem(IntervalType.DAY) }
    val realTradeDateSubject = createDateOptionalSubject()
    val loadingSubject = booleanSubjectOf(false)
    private val candleChartMode: Observable<Boolean> = lineChartModeSubject.map { !it }
    val lineChartMode: Observable<Boolean> = lineChartModeSubject.map { it }
    /**
     * In candle mode the button that switches to the line chart is shown, but only while the chart
     * is visible.
     */
    val canShowLineChartButton: Observable<Boolean> =
        Observable.combineLatest(candleChartMode, visibleSubject) { first: Boolean, second: Boolean -> first && second }
    /**
     * true in line mode, and also whenever the chart is hidden, whatever the mode.
     */
    val canShowLineChart: Observable<Boolean> =
        Observable.combineLatest(lineChartMode, visibleSubject) { first: Boolean, second: Boolean -> first || !second }
    /**
     * Mirror of canShowLineChartButton: in line mode the button that switches to candles is shown,
     * but only while visible.
     */
    val canShowCandleChartButton: Observable<Boolean> =
        Observable.combineLatest(lineChartMode, visibleSubject) { first: Boolean, second: Boolean -> first && second }

    /**
     * Starts as an empty list, so both chart streams can emit before any data arrives.
     */
    val historicalDataSubject: BehaviorSubject<List<HistoricalData>> = createListSubject(listOf())
    /**
     * Number of x slots in the initial view. It falls back to 60 when either the index type or the
     * product type is absent; otherwise computeViewCount picks it from the interval.
     */
    private val firstViewCount: Observable<Int> = Observable.combineLatest(
        indexTypeSubject, indexProductTypeSubject, intervalSelect.selectedItem
    ) { indexType: RxOptional<IndexType>, productType: RxOptional<IndexProductType>,
        intervalType: RxOptional<IntervalType> ->
        indexType.value?.let {
            // Both types are needed because computeViewCount branches on the product type only for
            // domestic indexes.
            productType.value?.let { type ->
                computeViewCount(intervalType.value, it, type)
            } ?: 60
        } ?: 60
    }

    /**
     * The Elvis operator binds tighter than && here, so a missing interval counts as not intraday
     * and the flag becomes false.
     */
    private val isInDayTimeWithFx: Observable<Boolean> = Observable.combineLatest(
        indexTypeSubject, intervalSelect.selectedItem
    ) { indexType: RxOptional<IndexType>, intervalType: RxOptional<IntervalType> ->
        indexType.value == IndexType.FX && intervalType.value?.isIntraday() ?: false
    }
    private val isInDayTimeWithForeignIndex: Observable<Boolean> = Observable.combineLatest(
        indexTypeSubject, intervalSelect.selectedItem
    ) { indexType: RxOptional<IndexType>, intervalType: RxOptional<IntervalType> ->
        indexType.value == IndexType.FOREIGN_INDEX && intervalType.value?.isIntraday() ?: false
    }
    /**
     * Same test as observeStockFutureDayTime; the private copy feeds the axis calculation.
     */
    private val isInDayTimeWithStockFuture: Observable<Boolean> = Observable.combineLatest(
        indexProductTypeSubject, intervalSelect.selectedItem
    ) { type: RxOptional<IndexProductType>, intervalType: RxOptional<IntervalType> ->
        type.value == IndexProductType.STOCK_FUTURE && intervalType.value?.isIntraday() ?: false
    }

    /**
     * A point with no close breaks the line into separate data sets, and x positions are shifted
     * by offset so short data ends at the right of the initial window.
     */
    val lineChartData: Observable<LineDataWithCountForIndex> =
        Observable.combineLatest(
            historicalDataSubject,
            firstViewCount,
            isInDayTimeWithFx,
            isInDayTimeWithForeignIndex,
            isInDayTimeWithStockFuture
        ) { historicalData: List<HistoricalData>, firstViewCount: Int, isInDayTimeWithFx: Boolean,
            isInDayTimeWithForeignIndex: Boolean, isInDayTimeWithStockFuture: Boolean ->
            val data = StyledRadarData()
            // Shift entries to the right when there are fewer points than the initial view count
            val offset = (firstViewCount - historicalData.size).coerceAtLeast(0)
            // Example: with firstViewCount 60 and 45 points, offset is 15, so entries occupy x 15
            // through 59.
            var chartEntries = mutableListOf<Entry>()

            // x keeps the original index i even across gaps, so points after a missing close stay
            // in their own time slot.
            historicalData.forEachIndexed { i, historicalDatum ->
                val close = FixedFractionDecimal.asFixedFractionDecimal(historicalDatum.close)
                if (close != null) {
                    chartEntries.add(Entry((offset + i).toFloat(), close.decimal.toFloat(), historicalDatum))
                } else if (chartEntries.size > 0) {
                    // A missing close ends the current run: it becomes its own data set and a new
                    // list starts. Consecutive missing closes add nothing, since the list is empty
                    // by then.
                    data.addDataSet(createLineDataSet(chartEntries))
                    chartEntries = mutableListOf()
                }

                // Only the last run is flushed here, and only when the final point has a close; if
                // it lacks one, the branch above has already flushed that run.
                if (i == historicalData.size - 1 && close != null) {
                    data.addDataSet(createLineDataSet(chartEntries))
                }
            }

            // Number of trailing points without a close value
            var trailingEmptyCount = 0
            // Null and empty strings both count as missing here; counting stops at the first point
            // from the end that has a close.
            for (historicalDatum in historicalData.reversed()) {
                if (historicalDatum.close != null && historicalDatum.close != "") {
                    break
                }
                trailingEmptyCount++
            }

            // Example for a non-intraday interval with 60 slots and 45 points: maxIndex = max(59,
            // 44) = 59, so the axis runs from -0.5 to 59.5, leaving half a slot beyond each outer
            // point.
            var maxIndex = maxOf(firstViewCount - 1, historicalData.size - 1).toFloat()
            var minXAxisValue = -0.5f
            val maxXAxisValue: Float
            // Stock future intraday pads 2.5 slots on both sides, so 59 gives -2.5 to 61.5; other
            // non-FX, non-foreign cases keep the half-slot padding.
            if (!isInDayTimeWithFx && !isInDayTimeWithForeignIndex) {
                if (isInDayTimeWithStockFuture) {
                    maxXAxisValue = maxIndex + 2.5f
                    minXAxisValue = -2.5f
                } else {
                    maxXAxisValue = maxIndex + 0.5f
                }
            } else {
                // For FX or foreign index intraday, trailing points without a close are cut from
                // the axis. Example: 80 points with 5 trailing empties and 60 slots give max(59,
                // 74) = 74, so the axis ends at 74.5 and not at 79.5.
                maxIndex = maxOf(firstViewCount - 1, historicalData.size - trailingEmptyCount - 1).toFloat()
                maxXAxisValue = maxIndex + 0.5f
            }
            // The initial viewport is anchored at the left edge for stock future intraday and at
            // the right edge, the newest data, otherwise.
            LineDataWithCountForIndex(
                data = data,
                axisMinimum = minXAxisValue,
                axisMaximum = maxXAxisValue,
                firstViewCount = firstViewCount,
                initialViewPortOffset = if (isInDayTimeWithStockFuture) minXAxisValue else maxXAxisValue
            )
        }

    /**
     * Emits true only when the line data has no entries and loadingSubject holds true at the same
     * time.
     */
    val noData: Observable<Boolean> = Observable.combineLatest(lineChartData, loadingSubject) { data: LineDataWithCountForIndex, loading: Boolean ->
        data.data.entryCount == 0 && loading
    }

    /**
     * Same axis layout as lineChartData, but each candle needs all four prices, and all candles
     * share one data set.
     */
    val candleChartData: Observable<CandleDataWithCountForIndex> = Observable.combineLatest(
        historicalDataSubject, firstViewCount, isInDayTimeWithFx,
        isInDayTimeWithForeignIndex, isInDayTimeWithStockFuture
    ) { historicalData: List<HistoricalData>, firstViewCount: Int, isInDayTimeWithFx: Boolean,
        isInDayTimeWithForeignIndex: Boolean, isInDayTimeWithStockFuture: Boolean ->
        val offset = (firstViewCount - historicalData.size).coerceAtLeast(0)
        // A point missing open, high, close or low maps to null and is dropped by filterNotNull. x
        // still uses the original index plus offset, so the gap stays an empty slot and later
        // candles do not shift left.
        val chartEntries = historicalData
            .mapIndexed { i, historicalDatum ->
                FixedFractionDecimal.asFixedFractionDecimal(historicalDatum.open)?.let {
                    val high =
                        FixedFractionDecimal.asFixedFractionDecimal(historicalDatum.high) ?: return@mapIndexed null
                    val close =
                        FixedFractionDecimal.asFixedFractionDecimal(historicalDatum.close) ?: return@mapIndexed null
                    val low =
                        FixedFractionDecimal.asFixedFractionDecimal(historicalDatum.low) ?: return@mapIndexed null
                    CandleEntry(
                        (i + offset).toFloat(),
                        high.decimal.toFloat(),
                        low.decimal.toFloat(),
                        it.decimal.toFloat(),
                        close.decimal.toFloat(),
                        historicalDatum
                    )
                }
            }
            .filterNotNull()

        // Here a trailing point counts as empty when any one of the four prices is null or an
        // empty string, which is stricter than the close-only test for the line chart.
        val data = StyledBarData(createCandleDataSet(chartEntries))
        // Number of trailing points missing any of high, low, open or close
        var trailingEmptyCount = 0
        for (historicalDatum in historicalData.reversed()) {
            if (historicalDatum.high != null && historicalDatum.high != "" &&
                historicalDatum.low != null && historicalDatum.low != "" &&
                historicalDatum.open != null && historicalDatum.open != "" &&
                historicalDatum.close != null && historicalDatum.close != ""
            ) {
                break
            }
            trailingEmptyCount++
        }

        val maxIndex = maxOf(firstViewCount - 1, historicalData.size - 1).toFloat()
        var minXAxisValue = -0.5f
        val maxXAxisValue: Float
        if (!isInDayTimeWithFx && !isInDayTimeWithForeignIndex) {
            if (isInDayTimeWithStockFuture) {
                maxXAxisValue = maxIndex + 2.5f
                minXAxisValue = -2.5f
            } else {
                maxXAxisValue = maxIndex + 0.5f
            }
        } else {
            // For FX or foreign index intraday the trailing incomplete points are trimmed from the
            // right edge, as in lineChartData; the left edge stays at -0.5.
            maxXAxisValue = maxOf(firstViewCount - 1, historicalData.size - trailingEmptyCount - 1).toFloat() + 0.5f
        }

        CandleDataWithCountForIndex(
            data = data,
            axisMinimum = minXAxisValue,
            axisMaximum = maxXAxisValue,
            firstViewCount = firstViewCount,
            initialViewPortOffset = if (isInDayTimeWithStockFuture) minXAxisValue else maxXAxisValue
        )
    }

    /**
     * Emits true only when the candle data has no entries and loadingSubject holds true at the
     * same time.
     */
    val noCandleData: Observable<Boolean> =
        Observable.combineLatest(candleChartData, loadingSubject) { data: CandleDataWithCountForIndex, loading: Boolean ->
            data.data.entryCount == 0 && loading
        }

    /**
     * Public, freshly built stream that emits true while a stock future is shown with an intraday
     * interval.
     */
    fun observeStockFutureDayTime(): Observable<Boolean> {
        return Observable.combineLatest(
            indexProductTypeSubject, intervalSelect.selectedItem
        ) { type: RxOptional<IndexProductType>, intervalType: RxOptional<IntervalType> ->
            type.value == IndexProductType.STOCK_FUTURE && intervalType.value?.isIntraday() ?: false
        }
    }

    /**
     * Carries the Entry the user touched. The chart entries above store their HistoricalData in
     * the entry's data, and highlightedHistoricalData recovers it by a safe cast.
     */
    val highlightedPointSubject = createOptionalSubject<Entry>()
    private val isHighlighted: Observable<Boolean> = highlightedPointSubject.map { it.value != null }
    /**
     * Becomes empty when the entry's data is not a HistoricalData, and nothing downstream gets a
     * value then.
     */
    private val highlightedHistoricalData =
        highlightedPointSubject.mapOptional { it?.data as? HistoricalData }
    private val highlightedDate =
        highlightedHistoricalData.mapOptional { it?.datetime() }

    private val isLineHighlighted: Observable<Boolean> =
        Observable.combineLatest(isHighlighted, lineChartMode) { first: Boolean, second: Boolean -> first && second }
    /**
     * true while a point is highlighted in line mode, and also whenever the chart is hidden.
     */
    val canShowLineHighlighted: Observable<Boolean> =
        Observable.combineLatest(isLineHighlighted, visibleSubject) { first: Boolean, second: Boolean -> first || !second }
    private val highlightedValue =
        highlightedHistoricalData.mapOptional { FixedFractionDecimal.asFixedFractionDecimal(it?.close) }

    private val isCandleHighlighted: Observable<Boolean> =
        Observable.combineLatest(isHighlighted, candleChartMode) { first: Boolean, second: Boolean -> first && second }
    /**
     * Unlike the line version, this requires the chart to be visible: highlighted, candle mode and
     * visible must all be true.
     */
    val canShowCandleHighlighted: Observable<Boolean> =
        Observable.combineLatest(isCandleHighlighted, visibleSubject) { first: Boolean, second: Boolean -> first && second }
    private val highlightedOpenValue =
        highlightedHistoricalData.mapOptional { FixedFractionDecimal.asFixedFractionDecimal(it?.open) }
    private val highlightedCloseValue =
        highlightedHistoricalData.mapOptional { FixedFractionDecimal.asFixedFractionDecimal(it?.close) }
    private val highlightedHighValue =
        highlightedHistoricalData.mapOptional { FixedFractionDecimal.asFixedFractionDecimal(it?.high) }
    private val highlightedLowValue =
        highlightedHistoricalData.mapOptional { FixedFractionDecimal.asFixedFractionDecimal(it?.low) }

    /**
     * The four formatted price streams parse the field, format it, and replace an absent or
     * unparseable value with unwrapOrDefault's default.
     */
    val highlightedOpenFormattedValue: Observable<String> =
        highlightedOpenValue.mapOptional { FixedFractionDecimal.formatDecimal(it) }.unwrapOrDefault()
    val highlightedCloseFormattedValue: Observable<String> =
        highlightedCloseValue.mapOptional { FixedFractionDecimal.formatDecimal(it) }.unwrapOrDefault()
    val highlightedHighFormattedValue: Observable<String> =
        highlightedHighValue.mapOptional { FixedFractionDecimal.formatDecimal(it) }.unwrapOrDefault()
    val highlightedLowFormattedValue: Observable<String> =
        highlightedLowValue.mapOptional { FixedFractionDecimal.formatDecimal(it) }.unwrapOrDefault()
    private val highlightedFormattedValue =
        highlightedValue.mapOptional { FixedFractionDecimal.formatDecimal(it) }

    /**
     * Formats the real trade date with the date pattern resource; when no date is present, the
     * default string resource is emitted.
     */
    fun formatRealTradeDate(context: Context): Observable<String> =
        realTradeDateSubject.mapOptional { date: Date? ->
            DateFormatter.formatDate(date, context.getString(R.string.date_pattern_yyyymd))
        }.mapStringOrDefault(context.getString(R.string.date_format_yyyymd_default))

    /** The trade date is shown above intraday charts only. */
    fun showRealTradeDate(): Observable<Boolean> = intervalSelect.selectedItem.map { it.value?.isIntraday() ?: false }

    /**
     * Emits only when the highlighted date changes. Interval and product type are sampled with
     * withLatestFrom, so changing them alone does not re-emit, and nothing is emitted until both
     * have a value.
     */
    fun observeHighlightedFormattedDate(context: Context): Observable<String> {
        // Stock future intraday uses the hour-and-minute pattern; every other case takes the
        // interval's own tooltip format. A missing date or interval gives an empty optional, which
        // becomes the common_empty string.
        return highlightedDate.withLatestFrom(
            intervalSelect.selectedItem, indexProductTypeSubject
        ) { date: RxOptional<Date>, intervalType: RxOptional<IntervalType>,
            productType: RxOptional<IndexProductType> ->
            date.value?.let { dateValue ->
                intervalType.value?.let { intervalTypeValue ->
                    val dateFormat =
                        if (productType.value == IndexProductType.STOCK_FUTURE && intervalTypeValue.isIntraday()) {
                            context.getString(R.string.date_pattern_hmm)
                        } else {
                            intervalTypeValue.tooltipDateFormat(context)
                        }
                    RxOptional(DateFormatter.formatDate(dateValue, dateFormat))
                }
            } ?: run {
                RxOptional<String>(null)
            }
        }.mapStringOrDefault(context.getString(R.string.common_empty))
    }

    /**
     * true switches to line chart mode and false to candle mode, whatever the parameter name
     * suggests.
     */
    fun setLineChartModeSubject(visible: Boolean) {
        lineChartModeSubject.onNext(visible)
    }

    /**
     * Reads the selected interval directly from the selector, not through a stream.
     */
    override val intervalType: IntervalType get() = intervalSelect.selectedValue

    /**
     * Gives the data source the latest list pushed into historicalDataSubject.
     */
    override val historicalData: List<HistoricalData> get() {
        return historicalDataSubject.blockingLatestNonNull().let {
            it
        }
    }

    /**
     * Comes from the same firstViewCount stream that sets the chart axes, so the data source's
     * count matches the layout of the initial view.
     */
    override val count: Int get() {
        return firstViewCount.blockingLatestNonNull().let { it }
    }

    /**
     * Returns the number of slots in the initial view. Only intraday intervals on domestic indexes
     * vary by product type, and the when expressions list every enum case they branch on.
     */
    private fun computeViewCount(
        intervalType: IntervalType?,
        indexType: IndexType,
        indexProductType: IndexProductType
    ): Int {
        // A null interval is treated like any non-intraday interval and gives 60.
        return if (intervalType == null || !intervalType.isIntraday()) {
            60
        } else {
            when (indexType) {
                IndexType.DOMESTIC_INDEX -> when (indexProductType) {
                    IndexProductType.STOCK -> 62
                    IndexProductType.BOND -> 62
                    IndexProductType.STOCK_FUTURE -> 79
                    IndexProductType.BOND_FUTURE -> 59
                }
                IndexType.FOREIGN_INDEX -> 60
                IndexType.FX -> 60
            }
        }
    }
}
