/*
 * Holds the state behind one home ranking row: a stock's intraday line chart, its close price and
 * the newest news, earnings or disclosure items. History pushed through pushHistorical or
 * setHistoricalList flows through historicalSubject into chartData, which rebuilds chart data on
 * each push. Each rebuild keeps only as many trailing points as the exchange type's offset allows.
 * Exchange type, stock info and ranking items live in BehaviorSubjects, so a late subscriber gets
 * the latest value at once. The loaded and initialized flags are plain fields that callers set and
 * read; nothing in this class checks them.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import app.stockchart.ChartViewModel
import app.chartdata.LineDataWithCount
import com.github.mikephil.charting.components.YAxis
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.HistoricalData
import jp.ne.alravel.sasanqua.models.NewsResult
import jp.ne.alravel.sasanqua.models.SettlementResult
import jp.ne.alravel.sasanqua.models.StockInfo
import jp.ne.alravel.sasanqua.models.TimelyDisclosureResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import com.github.mikephil.charting.data.Entry
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.someValue
import chartstyle.StyledRadarData
import chartstyle.StyledLineDataSet
import java.math.BigDecimal

/**
 * isUp picks the up or down color for every line data set built here; code and market are not read
 * within this class.
 */
open class HomeRankingViewModel constructor(
    private val isUp: Boolean,
    val code: String?,
    exchangeType: ExchangeType?,
    val market: String?
) : ChartViewModel {

    private var initialized: Boolean = false
        private set

    private var loaded: Boolean = false
        private set

    /**
     * Seeded with the constructor's exchangeType; setExchangeType replaces it and the exchangeType
     * getter reads it back.
     */
    val exchangeTypeSubject: BehaviorSubject<RxOptional<ExchangeType?>> =
        BehaviorSubject.createDefault(RxOptional(exchangeType))

    val isInitialized: Boolean
        get() = initialized

    val isLoaded: Boolean
        get() = loaded

    val exchangeType: ExchangeType?
        get() = exchangeTypeSubject.someValue.value

    /**
     * Starts as an empty list, so chartData emits an empty chart to each subscriber before any
     * history is pushed.
     */
    private val historicalSubject: BehaviorSubject<List<HistoricalData>> =
        BehaviorSubject.createDefault(emptyList())

    override val historicalList: List<HistoricalData> get() = historicalSubject.someValue

    fun pushHistorical(historical: List<HistoricalData>) {
        this.historicalSubject.onNext(historical)
    }

    fun setHistoricalList(historical: List<HistoricalData>) = pushHistorical(historical)

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    fun setExchangeType(exchangeType: ExchangeType?) {
        this.exchangeTypeSubject.onNextOptional(exchangeType)
    }

    /**
     * The exchange type is read only when a history list arrives, so calling setExchangeType alone
     * does not redraw the chart; the new offset applies on the next push.
     */
    val chartData: Observable<LineDataWithCount> = this.historicalSubject
        .map(::createChartData)
    override val interval: IntervalType = IntervalType.MINUTE_5

    val stockPriceSubject: BehaviorSubject<RxOptional<StockInfo?>> = createOptionalSubject()

    /**
     * A missing stock info or a close price that fails to parse yields a zero value instead of an
     * error in the stream.
     */
    val closePrice: Observable<FixedFractionDecimal> = stockPriceSubject.map { stockInfo ->
        FixedFractionDecimal.parse(stockInfo.value?.closePrice) ?: FixedFractionDecimal(BigDecimal.ZERO, 0)
    }

    val rankingItemsSubject: BehaviorSubject<RxOptional<List<HomeRankingInfoViewModel>?>> =
        createOptionalSubject()

    /**
     * Both neighbour subjects start with an empty optional, so subscribers get an emission
     * immediately.
     */
    val leadingItemSubject: BehaviorSubject<RxOptional<HomeRankingInfoViewModel?>> =
        BehaviorSubject.createDefault(RxOptional(null))

    val trailingItemSubject: BehaviorSubject<RxOptional<HomeRankingInfoViewModel?>> =
        BehaviorSubject.createDefault(RxOptional(null))

    fun currentOffset(): Int = exchangeOffset(exchangeType)

    /**
     * Delegates to currentOffset(), so it reflects the exchange type at the moment it is read.
     */
    override val currentOffset: Int get() = currentOffset()

    // The names the ranking screens read the news, earnings and disclosure items under
    val infoItems get() = rankingItemsSubject
    val infoVMList get() = rankingItemsSubject

    /**
     * Builds line chart data from the latest historical entries, starting a new line
     * wherever a close value is missing.
     */
    private fun createChartData(data: List<HistoricalData>): LineDataWithCount {
        var currentList: MutableList<Entry> = mutableListOf()
        val lineData = StyledRadarData()

        val offset = exchangeOffset(exchangeType)

        // Keeps only the last offset entries: with TSE, 100 entries shrink to the final 62. A null
        // or unlisted exchange type gives 0 and a chart with no data sets.
        val latestData = data.takeLast(offset)

        latestData.forEachIndexed { index, h ->
            val newDecimal = FixedFractionDecimal.parse(h.close)

            val value = newDecimal?.decimal?.toFloat()

            // X is the index within the kept slice, so gaps stay visible: closes [1, null, 2, 3]
            // give one set at x 0 and another at x 2 and 3.
            if (value != null) {
                val chartEntry = Entry(index.toFloat(), value, h)
                currentList.add(chartEntry)
            } else if (currentList.size != 0) {
                lineData.addDataSet(createLineDataSet(currentList))
                currentList = mutableListOf()
            } else Unit
        }

        // Flushes the run that reaches the end of the slice, which the loop never closes.
        if (currentList.size != 0) {
            lineData.addDataSet(createLineDataSet(currentList))
        } else Unit

        // Passes the kept count alongside the offset; the two differ when history is shorter than
        // the offset.
        return LineDataWithCount(lineData, latestData.size, offset)
    }

    private fun createLineDataSet(chartEntries: List<Entry>): StyledLineDataSet {
        val set = StyledLineDataSet(chartEntries, "")
        val color = if (isUp) R.attr.lg_color_value_up else R.attr.lg_color_value_down
        set.highlightColor = color
        set.highlightLineWidth = 1f
        set.setDrawHorizontalHighlightIndicator(false)
        // A one-point set has no segment to draw, so a circle marks it instead.
        set.setDrawCircles(chartEntries.size == 1)
        set.setDrawCircleHole(false)
        set.axisDependency = YAxis.AxisDependency.LEFT
        set.setDrawValues(false)
        set.lineWidth = 2f
        set.valueColors = listOf(color)
        set.circleRadius = 2f
        set.circleColors = listOf(color)
        return set
    }

    /**
     * Merges the three sources into at most two items, newest first. Settlements without an
     * announcement date and disclosures without a time are dropped before the shared dateTime
     * filter.
     */
    fun buildRankingList(
        news: List<NewsResult>,
        settlements: List<SettlementResult>,
        timelyDisclosures: List<TimelyDisclosureResult>
    ): List<HomeRankingInfoViewModel> {

        val newsVM = news.map { HomeRankingNewsViewModel(it) }

        val settlementVM = settlements
            .filter { it.settlementAnnouncementDate != null}
            .map { HomeRankingSettlementViewModel(it) }

        val timelyDisclosureVM = timelyDisclosures
            .filter { it.time != null }
            .map { HomeRankingTimelyDisclosureViewModel(it) }

        return listOf(
            newsVM,
            settlementVM,
            timelyDisclosureVM
        ).flatten()
            .filter { it.dateTime != null }
            .sortedWith(DateTimeComparator())
            .take(2)
    }

    class DateTimeComparator : Comparator<HomeRankingInfoViewModel> {
        override fun compare(first: HomeRankingInfoViewModel, second: HomeRankingInfoViewModel): Int {
            // The arguments are swapped so a later dateTime sorts first; ties keep source order
            // because sortedWith is stable.
            return compareValues(second.dateTime, first.dateTime)
        }
    }

    /**
     * Number of trailing history entries charted for each exchange; any other type or null gives
     * 0.
     */
    private fun exchangeOffset(exchangeType: ExchangeType?): Int {
        return when (exchangeType) {
            ExchangeType.TSE -> 62
            ExchangeType.NSE -> 68
            ExchangeType.FSE -> 68
            ExchangeType.SSE -> 68
            else -> 0
        }
    }
}
