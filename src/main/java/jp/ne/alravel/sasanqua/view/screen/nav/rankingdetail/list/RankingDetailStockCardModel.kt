package jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list

import app.chartdata.LineDataWithCount
import com.github.mikephil.charting.data.Entry as ChartEntry
import app.chart2.ChartViewModel
import chartstyle.StyledLineDataSet
import chartstyle.StyledRadarData
import com.github.mikephil.charting.components.YAxis
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.enums.StockRankingType
import jp.ne.alravel.sasanqua.models.HistoricalData
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.someValue

/**
 * One ranked stock row, with its price figures parsed once and an intraday close-price chart.
 */
class RankingDetailStockCardModel(
    private val rowIndex: Int,
    private val name: String?,
    private val code: String?,
    private val exchangeType: ExchangeType?,
    private val isPrimaryMarket: Boolean,
    private val market: String?,
    private val priceChange: String?,
    private val priceChangeRatio: String?,
    private val currentPrice: String?,
    private val rankingType: StockRankingType?,
    private val tradingPrice: Long?,
    private val marketCap: Long?
) : RankingDetailListItem(), ChartViewModel {

    /**
     * Each of these is parsed once at construction and may be null.
     */
    private val priceChangeF = FixedFractionDecimal.fromString(priceChange)
    private val priceChangeRatioF = FixedFractionDecimal.fromString(priceChangeRatio)
    private val currentPriceF = FixedFractionDecimal.fromString(currentPrice)

    /**
     * Only price up/down rankings get a value color. Zero means no color attribute.
     */
    private val valueColorAttr: Int = when (rankingType) {
        StockRankingType.PRICE_UP -> R.attr.lg_color_value_up
        StockRankingType.PRICE_DOWN -> R.attr.lg_color_value_down
        StockRankingType.TRADING_PRICE -> 0
        StockRankingType.MARKET_CAP -> 0
        null -> 0
    }

    private val historicalList = BehaviorSubject.createDefault<List<HistoricalData>>(emptyList())

    override fun getInterval() = IntervalType.MINUTE_5
    override fun getHistoricalList(): List<HistoricalData> = historicalList.someValue

    /**
     * entryCount is the per-exchange capacity, not the number of loaded points.
     */
    override fun currentOffset(): Int = entryCount

    private val chartData = historicalList.map { createData(it) }

    private val entryCount: Int = computeMaxEntries()

    /**
     * Rows 0 to 4 are the first five ranks, which get the taller cell in RankingDetailCellSizer.
     */
    private val topRanked: Boolean = rowIndex < 5

    // 値が取れない点で系列を分割する
    private fun createData(data: List<HistoricalData>): LineDataWithCount {
        // Data past the exchange capacity is dropped. Zero capacity yields an empty chart.
        val maxEntries = computeMaxEntries()
        val items = data.take(maxEntries)

        val lineData = StyledRadarData()
        var currentList = mutableListOf<ChartEntry>()

        // Each x value is the source index, so gaps stay visible. For example, closes 100,
        // missing, 101, 102 give two sets: x=0 and x=2,3.
        items.forEachIndexed { index, item ->
            val f = FixedFractionDecimal.fromString(item.close)?.decimal?.toFloat()
            if (f != null) {
                currentList.add(ChartEntry(index.toFloat(), f, item))
            } else if (currentList.isNotEmpty()) {
                lineData.addDataSet(createDataSet(currentList))
                currentList = mutableListOf()
            }
        }

        if (currentList.isNotEmpty()) {
            lineData.addDataSet(createDataSet(currentList))
        }

        // count is the number of points taken, and offset is the capacity.
        return LineDataWithCount(data = lineData, count = items.size, offset = maxEntries)
    }

    private fun createDataSet(entries: List<ChartEntry>): StyledLineDataSet {
        return StyledLineDataSet(entries, "").apply {
            highlightColor = R.attr.lg_color_primary

            highlightLineWidth = 1f
            setDrawHorizontalHighlightIndicator(false)

            setDrawCircles(entries.size == 1)
            setDrawCircleHole(false)

            setAxisDependency(YAxis.AxisDependency.LEFT)
            setDrawValues(false)
            lineWidth = 2f
            valueColors = listOf(valueColorAttr)

            circleRadius = 2f
            circleColors = listOf(valueColorAttr)
        }
    }

    // 取引所ごとのチャート表示件数
    private fun computeMaxEntries(): Int {
        return when (exchangeType) {
            ExchangeType.TSE -> 62
            ExchangeType.SSE, ExchangeType.FSE, ExchangeType.NSE -> 68
            else -> 0
        }
    }

    override val diffIdentifier: Any get() {
        // Keyed by rank position, so a new stock at the same rank is the same diff item.
        return rowIndex
    }

    override fun isEqualsToObject(o1: Any): Boolean {
        // Equal only to itself, so any rebuilt model counts as changed.
        return this === o1
    }

    fun getChartData() = chartData

    fun setHistoricalData(historical: List<HistoricalData>) {
        historicalList.onNext(historical)
    }

    fun isTopRanked() = topRanked

    fun getCode() = code

    fun getCurrentPrice(): String? = currentPrice

    fun getExchangeType() = exchangeType

    fun getPriceChangeFormatted(): FixedFractionDecimal? {
        return priceChangeF
    }

    fun getPriceChangeRatioFormatted(): FixedFractionDecimal? {
        return priceChangeRatioF
    }

    fun getMarket() = market

    fun getMarketCap() = marketCap

    fun getShortName(): String? = name

    fun getRankingType(): StockRankingType? = rankingType

    fun getRowIndex() = rowIndex

    fun getTradingPrice(): Long? = tradingPrice

    fun isPrimaryMarket() = isPrimaryMarket
}
