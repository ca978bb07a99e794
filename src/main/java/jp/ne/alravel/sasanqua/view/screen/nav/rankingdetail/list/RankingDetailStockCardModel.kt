/*
 * Holds one ranked stock row and builds its intraday line chart. Price strings are parsed once at
 * construction, and the line color attribute follows the ranking type. Historical data goes
 * through setHistoricalData into a subject that starts empty. chartData maps each emission into
 * chart data that is cut to a per-exchange point limit and split into separate series wherever a
 * close value is missing. Diffing keys on the row index, while equality is reference identity.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list

import app.chartdata.LineDataWithCount
import com.github.mikephil.charting.data.Entry as ChartEntry
import app.stockchart.ChartViewModel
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

class RankingDetailStockCardModel(
    val rowIndex: Int,
    val name: String?,
    val code: String?,
    val exchangeType: ExchangeType?,
    val isPrimaryMarket: Boolean,
    val market: String?,
    private val priceChange: String?,
    private val priceChangeRatio: String?,
    val currentPrice: String?,
    val rankingType: StockRankingType?,
    val tradingPrice: Long?,
    val marketCap: Long?
) : RankingDetailListItem(), ChartViewModel {

    /**
     * Parsed once; the formatted getters below return these same values.
     */
    private val priceChangeF = FixedFractionDecimal.fromString(priceChange)
    private val priceChangeRatioF = FixedFractionDecimal.fromString(priceChangeRatio)
    private val currentPriceF = FixedFractionDecimal.fromString(currentPrice)

    /**
     * Up rankings use the up color, down rankings the down color, and the others 0. The when has
     * no else, so a new StockRankingType constant will not compile until it is handled here.
     */
    private val valueColorAttr: Int = when (rankingType) {
        StockRankingType.PRICE_UP -> R.attr.lg_color_value_up
        StockRankingType.PRICE_DOWN -> R.attr.lg_color_value_down
        StockRankingType.TRADING_PRICE -> 0
        StockRankingType.MARKET_CAP -> 0
        null -> 0
    }

    /**
     * Starts as an empty list, so historicalList and chartData have a value before any data is
     * set.
     */
    private val historicalSubject = BehaviorSubject.createDefault<List<HistoricalData>>(emptyList())

    override val interval get() = IntervalType.MINUTE_5
    override val historicalList: List<HistoricalData> get() = historicalSubject.someValue

    /**
     * This is the per-exchange maximum, not the number of points received.
     */
    override val currentOffset: Int get() = entryCount

    /**
     * Recomputed on every setHistoricalData call.
     */
    val chartData = historicalSubject.map { createData(it) }

    private val entryCount: Int = computeMaxEntries()

    /**
     * Indexes 0 to 4 count as top ranked; RankingDetailCellSizer makes those rows taller in price
     * rankings.
     */
    private val topRanked: Boolean = rowIndex < 5

    // 値が取れない点で系列を分割する
    private fun createData(data: List<HistoricalData>): LineDataWithCount {
        // For example, a TSE stock with 80 points keeps the first 62, and an unlisted or null
        // exchange keeps none.
        val maxEntries = computeMaxEntries()
        val items = data.take(maxEntries)

        val lineData = StyledRadarData()
        var currentList = mutableListOf<ChartEntry>()

        // x is the index in the cut list, so gaps keep their place on the axis. A run ends at each
        // missing close, and consecutive misses add nothing. For example, closes 10, missing, 12,
        // 13 give two sets at x [0] and [2, 3].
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

        // Returns the number of points kept together with the limit.
        return LineDataWithCount(lineData, items.size, maxEntries)
    }

    private fun createDataSet(entries: List<ChartEntry>): StyledLineDataSet {
        return StyledLineDataSet(entries, "").apply {
            highlightColor = R.attr.lg_color_primary

            highlightLineWidth = 1f
            setDrawHorizontalHighlightIndicator(false)

            // Circles are drawn only for one-point series, which have no segment to draw.
            setDrawCircles(entries.size == 1)
            setDrawCircleHole(false)

            setAxisDependency(YAxis.AxisDependency.LEFT)
            setDrawValues(false)
            lineWidth = 2f
            // Value and circle colors use the ranking's attribute, which is 0 when the ranking has
            // no up or down color.
            valueColors = listOf(valueColorAttr)

            circleRadius = 2f
            circleColors = listOf(valueColorAttr)
        }
    }

    // 取引所ごとのチャート表示件数
    private fun computeMaxEntries(): Int {
        // TSE allows 62 points, SSE, FSE and NSE allow 68, and any other exchange or null allows
        // 0.
        return when (exchangeType) {
            ExchangeType.TSE -> 62
            ExchangeType.SSE, ExchangeType.FSE, ExchangeType.NSE -> 68
            else -> 0
        }
    }

    /**
     * Keyed on position, so a different stock at the same rank is matched as the same row.
     */
    override val diffIdentifier: Any get() {
        return rowIndex
    }

    /**
     * Only the same instance is equal, so cards rebuilt by updateStocks always count as changed.
     */
    override fun isEqualsToObject(o1: Any): Boolean {
        return this === o1
    }

    /**
     * Emits the new list, which makes chartData produce fresh chart data.
     */
    fun setHistoricalData(historical: List<HistoricalData>) {
        historicalSubject.onNext(historical)
    }

    fun isTopRanked() = topRanked

    val priceChangeFormatted: FixedFractionDecimal?
        get() = priceChangeF

    val priceChangeRatioFormatted: FixedFractionDecimal?
        get() = priceChangeRatioF

    val shortName: String? get() = name
}
