/*
 * Holds the last-week letter's state: weak references to the view and fragment, the issue date
 * range, a subject of date-keyed string lists, and one child view model per section. Active orders
 * from activeOrdersVM are split into a cash-stock list and a margin list, and both are recomputed
 * whenever the orders or the loaded signal emit. Top-level extensions build the price chart.
 * fillWeekHistory pads a history to one entry per day, buildChartData cuts it into line segments
 * at missing closes, and createGainLossDataSet colours each segment. Other extensions count orders
 * per tab, filter the searched-stock lists to the issue window, and format date labels.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.lang.ref.WeakReference

import jp.ne.alravel.sasanqua.models.WeeklyLetterDateResult
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic.DomesticOrderItem

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import android.content.Context
import android.graphics.Color
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineDataSet
import tuple.DateFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ForcibleExecutionType
import jp.ne.alravel.sasanqua.enums.TradeOrderStateForTab
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.models.Historical
import jp.ne.alravel.sasanqua.models.StockOrderStateResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic.DefaultDomesticOrderItem
import com.github.mikephil.charting.data.LineData as ChartData2
import com.github.mikephil.charting.data.Entry as ChartEntry
import java.util.Calendar
import java.util.Date

class WeeklyLetterLastWeekViewModel(override val kodein: Kodein): ViewModel(), ApplicationPropertyProvider {

    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * Held weakly, so this view model does not keep the view from being garbage collected; callers
     * must handle a cleared reference.
     */
    var viewReference: WeakReference<MaskedRippleFrameLayout>? = null

    var fragmentReference: WeakReference<Fragment>? = null

    /**
     * Supplies lastIssueDate and lastFriday, which bound observeSearchedStocksInLastWeek; while it
     * is null, that filter drops every entry.
     */
    var dateResult: WeeklyLetterDateResult? = null

    var dateText: String = ""

    /**
     * Lists of strings keyed by a date string, read by observeSearchedStocksInLastWeek; the empty
     * default means a new subscriber gets a value at once.
     */
    val stateSubject: BehaviorSubject<Map<String, List<String>>> = BehaviorSubject.createDefault(mapOf())

    val orderAndContractCountVM = WeeklyLetterOrderAndContractCountVM()

    val searchedStocksRankingVM = WeeklyLetterSearchedStocksRankingVM()

    val overviewVM = LastWeekRankingViewModel()

    val favoriteStocksVM = WeeklyLetterFavoriteStocksVM()

    val activeOrdersVM = WeeklyLetterActiveOrdersVM()

    /**
     * combineLatest waits until activeOrders and loaded have each emitted once, then re-maps the
     * latest orders on any later emission of either; the loaded value itself is ignored.
     */
    val weeklyDomesticOrderedList: Observable<List<DomesticOrderItem>> = activeOrdersVM.run {
        Observable.combineLatest(activeOrders, loaded) {
            active, _ ->
            active.toDomesticStockItems()
        }
    }

    /**
     * Same pairing as above, but it keeps only the margin trade types.
     */
    val weeklyMarginOrderedList: Observable<List<DomesticOrderItem>> = activeOrdersVM.run {
        Observable.combineLatest(activeOrders, loaded) {
            active, _ ->
            active.toMarginTradeItems()
        }
    }

    /**
     * Whether the margin rows of the order and contract counts are shown; set after the counts
     * load, from the account's margin status.
     */
    val loadingSubject = createBooleanSubject(false)

    /**
     * Renames the JVM method so it does not clash with the setter generated for the var
     * dateResult, which has the same signature.
     */
    @JvmName("updateDateResult")
    fun setDateResult(result: WeeklyLetterDateResult?) {
        dateResult = result
    }

    /** The holdings rankings, under the name the info-loading jobs use. */
    fun assetHoldings(): LastWeekRankingViewModel = overviewVM

    /** The favourite-stock rankings, under the name the info-loading jobs use. */
    fun favoriteStocks(): WeeklyLetterFavoriteStocksVM = favoriteStocksVM

}

/**
 * Keeps orders whose trade type is not a margin type. A null trade type is defaulted to
 * MARGIN_NEW_ORDER_BUY, so those orders are dropped here. Orders with a non-null, non-NORMAL
 * forcible execution type become DefaultDomesticOrderItem, the rest plain DomesticOrderItem, and
 * input order is kept.
 */
internal fun List<StockOrderStateResult>.toDomesticStockItems(): List<DomesticOrderItem> {
    if (isEmpty()) return emptyList()

    val orderCategoryIds = listOf(
        TradeType.MARGIN_NEW_ORDER_BUY,
        TradeType.MARGIN_NEW_ORDER_SELL,
        TradeType.MARGIN_CLOSE_ORDER_BUY,
        TradeType.MARGIN_CLOSE_ORDER_SELL,
        TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT,
        TradeType.MARGIN_CLOSE_ORDER_SPOT_DELIVERY,
    )

    var items = mutableListOf<DomesticOrderItem>()
    val filteredList = this.filter {
        !orderCategoryIds.contains(it.tradeType ?: TradeType.MARGIN_NEW_ORDER_BUY)
    }

    filteredList.forEach {
        if (it.forcibleExecutionType != null && it.forcibleExecutionType != ForcibleExecutionType.NORMAL) {
            var item = DefaultDomesticOrderItem(it)
            items.add(item)
        } else {
            var item = DomesticOrderItem(it)
            items.add(item)
        }
    }
    return items
}

/**
 * Keeps only margin trade types. Here a null trade type is defaulted to STOCK_ORDER_BUY, so
 * null-type orders are left out of this list as well as the domestic one. Items are built by the
 * same forcible-execution rule.
 */
internal fun List<StockOrderStateResult>.toMarginTradeItems(): List<DomesticOrderItem> {
    if (isEmpty()) return emptyList()

    val orderCategoryIds = listOf(
        TradeType.MARGIN_NEW_ORDER_BUY,
        TradeType.MARGIN_NEW_ORDER_SELL,
        TradeType.MARGIN_CLOSE_ORDER_BUY,
        TradeType.MARGIN_CLOSE_ORDER_SELL,
        TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT,
        TradeType.MARGIN_CLOSE_ORDER_SPOT_DELIVERY,
    )

    var items = mutableListOf<DomesticOrderItem>()
    val filteredList = this.filter {
        orderCategoryIds.contains(it.tradeType ?: TradeType.STOCK_ORDER_BUY)
    }

    filteredList.forEach {
        if (it.forcibleExecutionType != null && it.forcibleExecutionType != ForcibleExecutionType.NORMAL) {
            var item = DefaultDomesticOrderItem(it)
            items.add(item)
        } else {
            var item = DomesticOrderItem(it)
            items.add(item)
        }
    }
    return items
}

/**
 * Counts without defaulting tradeType: a null type is not in the margin list, so it counts toward
 * DOMESTIC_STOCKS and toward any other tab, which falls to the else branch. An empty list returns
 * 0 for every tab.
 */
internal fun List<StockOrderStateResult>.countOrdersByTab(orderType: TradeOrderStateForTab): Int {
    if (isEmpty()) return 0

    val orderCategoryIds = listOf(
        TradeType.MARGIN_NEW_ORDER_BUY,
        TradeType.MARGIN_NEW_ORDER_SELL,
        TradeType.MARGIN_CLOSE_ORDER_BUY,
        TradeType.MARGIN_CLOSE_ORDER_SELL,
        TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT,
        TradeType.MARGIN_CLOSE_ORDER_SPOT_DELIVERY,
    )

    return when (orderType) {
        TradeOrderStateForTab.DOMESTIC_STOCKS -> this.count {
            !orderCategoryIds.contains(
                it.tradeType
            )
        }

        TradeOrderStateForTab.MARGIN_TRADE -> this.count {
            orderCategoryIds.contains(
                it.tradeType
            )
        }

        else -> this.count { !orderCategoryIds.contains(it.tradeType) }
    }
}

/**
 * A null or true isGainer draws in rgb(234, 70, 0), and false draws in rgb(22, 86, 209). Circles
 * are drawn only for a one-entry segment, since a lone point has no line to show.
 */
private fun createGainLossDataSet(
    entries: MutableList<ChartEntry>,
    isGainer: Boolean?,
): LineDataSet {
    var color = Color.rgb(234, 70, 0)

    val defaultColor = Color.rgb(234, 70, 0)
    val lossColor = Color.rgb(22, 86, 209)
    color = if (isGainer == null) {
        defaultColor
    } else {
        if (isGainer) defaultColor else lossColor
    }
    val dataSet = LineDataSet(entries, "")
    dataSet.setDrawCircles(entries.size == 1)
    dataSet.setDrawCircleHole(false)
    dataSet.setAxisDependency(YAxis.AxisDependency.LEFT)
    dataSet.setDrawValues(false)
    dataSet.lineWidth = 3f
    dataSet.color = color
    dataSet.circleRadius = 3f
    dataSet.setCircleColors(listOf(color))
    return dataSet
}

/**
 * Returns a leading entry plus one entry per calendar day from lastMonday through lastFriday
 * inclusive. It returns the list unchanged if either bound is null or does not parse. Example: a
 * Monday-to-Friday range with data for three days gives 1 + 5 = 6 entries, and the two days
 * without data get Historical(null, dayText, null).
 */
internal fun List<Historical>.fillWeekHistory(
    lastMonday: String?,
    lastFriday: String?,
    context: Context,
): List<Historical> {
    var startDate = lastMonday?.parseHyphenDate(context) ?: return this
    var endDate = lastFriday?.parseHyphenDate(context) ?: return this
    val dateList: MutableList<Historical> = mutableListOf()

    // Set when any item's date is before startDate; then this[0] becomes the leading entry
    // whatever its date, otherwise an all-null placeholder still fills that slot.
    var flag = false
    this.forEach {
        if (it.date?.parseHyphenDate(context)?.let { itemDate -> startDate.after(itemDate) } == true) {
            flag = true
        }
    }

    if (flag) {
        dateList.add(this[0])
    } else {
        dateList.add(Historical(null, null, null))
    }

    // iterate over the days from start to end, inclusive
    while (startDate.before(endDate) || startDate == endDate) {
        val datePattern = context.getString(R.string.date_pattern_yyyymmdd_hyphen)
        val dateText = DateFormatter.format(startDate, datePattern)
        var flag = false
        // Matches by exact text against the formatted day, so item dates must use the same
        // pattern; every match is added, so a duplicated date yields more than one entry for that
        // day.
        for (item in this) {
            if (item.date == dateText) {
                dateList.add(item)
                flag = true
            }
        }
        if (!flag) {
            val emptyData = Historical(null, dateText, null)
            dateList.add(emptyData)
        }
        // Advances one calendar day; Calendar carries over month and year boundaries.
        val calendar = Calendar.getInstance().apply { this.time = startDate }
        calendar.add(Calendar.DATE, 1)
        startDate = calendar.time
    }

    return dateList.toList()
}

/**
 * Parses with a fixed yyyy-MM-dd pattern and falls back to the label_format_default string when
 * formatting returns null.
 */
internal fun WeeklyLetterLastWeekViewModel.formatMonthDayLabel(
    dateString: String?,
    context: Context,
): String {
    val date: Date? = DateFormatter.parse(dateString, "yyyy-MM-dd")
    val formattedDate: String = DateFormatter.format(
        date,
        context.getString(R.string.date_pattern_md),
    ) ?: context.getString(R.string.label_format_default)
    return formattedDate
}

/**
 * Builds the chart without week bounds, so fillWeekHistory returns the list as-is; entryCount is
 * zero only when no item's close parses, including for an empty list. The result is wrapped by
 * createBooleanSubject.
 */
internal fun List<Historical>.isHistoryEmpty(context: Context): Observable<Boolean> {
    val flag = this.buildChartData(context = context).entryCount == 0
    return flag.createBooleanSubject()
}

/**
 * On each stateSubject emission, keeps the keys whose date lies between lastIssueDate and
 * lastFriday inclusive, joins their lists in map iteration order, and drops repeated strings while
 * keeping the first. Keys are parsed with the YYYYMMDD pattern resource, bounds with a fixed
 * yyyy-MM-dd. The bounds are re-read from dateResult for every key, so a missing or unparsable
 * bound yields an empty list.
 */
internal fun WeeklyLetterLastWeekViewModel.observeSearchedStocksInLastWeek(context: Context): Observable<List<String>> {
    return stateSubject.map { state ->
        val filteredMap = state.filter {
            val firstDate =
                DateFormatter.parse(dateResult?.lastIssueDate, "yyyy-MM-dd")
            val lastDate = DateFormatter.parse(
                dateResult?.lastFriday,
                "yyyy-MM-dd",
            )

            if (firstDate != null && lastDate != null) {
                val date = DateFormatter.parse(
                    it.key,
                    context.getString(R.string.enums_DateFormatType_YYYYMMDD),
                )
                date != null && date >= firstDate && date <= lastDate
            } else {
                false
            }
        }
        val list = mutableListOf<String>()
        for (data in filteredMap) {
            list += data.value
        }
        list.distinct()
    }
}

/**
 * Whether the account has a margin account open; the margin counts are shown only then.
 */
internal fun WeeklyLetterLastWeekViewModel.isFeatureEnabled(): Boolean {
    return applicationPropertyRepository.isMarginOpen.read()
}

/**
 * Pads the history to the week, then turns each parseable close into an entry whose x is its index
 * in the padded list, so gaps keep their place on the axis. A null close closes the current run as
 * its own data set, so the line breaks at missing days. Example: closes [a, null, b, c] give two
 * sets, one at x=0 and one at x=2..3.
 */
internal fun List<Historical>.buildChartData(
    isGainer: Boolean? = null,
    lastMonday: String? = null,
    lastFriday: String? = null,
    context: Context,
): ChartData2 {
    val newHistory = this.fillWeekHistory(lastMonday, lastFriday, context)
    var chartData =
        ChartData2()

    var dataSetEntries: MutableList<ChartEntry> = mutableListOf()
    newHistory.forEachIndexed { index, item ->
        val closed = FixedFractionDecimal.parse(item.close)
        // The Historical is attached as the entry's data, so code reading chart entries can reach
        // the original item.
        item.let { closedPric ->
            if (closed != null) {
                dataSetEntries.add(
                    ChartEntry(
                        index.toFloat(),
                        closed.decimal.toFloat(),
                        closedPric,
                    ),
                )
            } else {
                if (dataSetEntries.size > 0) {
                    chartData.addDataSet(
                        createGainLossDataSet(
                            dataSetEntries,
                            isGainer,
                        ),
                    )
                    dataSetEntries = mutableListOf()
                }
            }
        }

        // At the last index the open run is flushed only if this close parsed; otherwise the else
        // branch above has already flushed it, or it was empty.
        if (index == newHistory.size - 1) {
            closed?.let {
                chartData.addDataSet(
                    createGainLossDataSet(
                        dataSetEntries,
                        isGainer,
                    ),
                )
            }
        }
    }
    return chartData
}

/**
 * Shares the date_pattern_yyyymmdd_hyphen resource with the day formatting in fillWeekHistory, so
 * parsed bounds and formatted day texts use one pattern.
 */
private fun String.parseHyphenDate(context: Context): Date? {
    val datePattern = context.getString(R.string.date_pattern_yyyymmdd_hyphen)
    return DateFormatter.parse(this, datePattern)
}
