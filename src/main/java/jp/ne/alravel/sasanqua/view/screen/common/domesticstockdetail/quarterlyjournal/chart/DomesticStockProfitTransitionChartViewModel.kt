/*
 * Turns the quarterly Performance list pushed into performancesSubject into chart data, x-axis
 * labels, unit labels and highlight texts, each derived as an Rx Observable. The init block
 * derives most outputs from performancesSubject, so every new list re-emits all of them. Highlight
 * outputs come from highlightedEntry: the Performance stored on the touched chart entry is read
 * back and formatted, and income values are combined with the latest unit type through
 * withLatestFrom. The three income figures become left-axis bar sets, while operating margins
 * become right-axis line sets that are split wherever a margin is missing.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import android.content.Context

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineDataSet

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.Performance

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.LineData as ChartData2
import com.github.mikephil.charting.data.Entry as ChartEntry

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.toDisplayString

import chartstyle.StyledBarDataSet
import chartstyle.StyledChartData
import chartstyle.StyledLineDataSet
import chartstyle.StyledPieData

import kotlin.math.abs
import kotlin.math.max

class DomesticStockProfitTransitionChartViewModel(override val kodein: Kodein) : KodeinAware {

    /**
     * Resolved lazily from kodein, so the Kodein container must bind a Context before any string
     * lookup below runs.
     */
    val applicationContext by instance<Context>()

    // **********************************************************************************************************
    // Operation / Input
    // **********************************************************************************************************

    /**
     * ハイライトする棒グラフの情報を通知するSubject.
     * nullが指定された場合はハイライトを解除する.
     */
    val highlightedEntry: BehaviorSubject<RxOptional<ChartEntry>> = createOptionalSubject()

    /** グラフの右Yaxisを有効化/無効化する. */
    val enableRightAxis: Observable<Boolean>

    /** 業績データ. */
    val performancesSubject: BehaviorSubject<List<Performance>> = BehaviorSubject.createDefault(listOf())

    // **********************************************************************************************************
    // Operation / Output
    // **********************************************************************************************************

    /** 棒グラフと折れ線グラフのデータ. */
    val combinedChartData: Observable<CombinedDataWithSetting>

    /** Xaxisラベル値.*/
    val xAxisLabels: Observable<List<String>>

    /** 予想のindexを取得. */
    val forecastIndex: Observable<Int>

    /** 売上の数値の単位取得. */
    val salesFigureUnitType: Observable<ProfitNumberUnitType> = this.performancesSubject.map { result ->
        // 業績データの単位を判定する
        val largerSales: Boolean = result.any { abs(it.operatingIncome ?: 0L) >= 10000000000L || abs(it.netIncome ?: 0L) >= 10000000000L || abs(it.ordinaryIncome ?: 0L) >= 10000000000L }
        // Picks the billion unit when any record has an operating, net or ordinary income of at
        // least 10000000000 in absolute value; for example, a net income of -12000000000
        // qualifies. Null incomes count as 0, and an empty list gives ONE_MILLION.
        if (result.isNotEmpty() && largerSales) ProfitNumberUnitType.ONE_BILLION else ProfitNumberUnitType.ONE_MILLION
    }

    /** 売上の数値の単位取得. */
    val salesFigureUnit: Observable<String>

    /** ハイライトする足の表示有無を返す. */
    val isHighlighted: Observable<Boolean>

    /** 通知されたハイライトする足の業績情報. nullable. */
    private val highlightedPerformance = this.highlightedEntry.mapOptional { entry -> entry?.data as? Performance }

    /** ハイライトする足の決算月. */
    val highlightedDividendMonth = this.highlightedPerformance.mapOptional { it?.settlementMonth }.toDisplayString()

    /** 営業利益. */
    val highlightedOperatingIncome = this.highlightedPerformance.withLatestFrom(
        salesFigureUnitType,
        BiFunction { performance: RxOptional<Performance>, salesUnit: ProfitNumberUnitType ->
            RxOptional(ProfitNumberFormatter.formatProfitNumber(salesUnit, performance.value?.operatingIncome))
        }
    ).toDisplayString()

    /** 経常利益. */
    val highlightedOrdinaryIncome = this.highlightedPerformance.withLatestFrom(
        salesFigureUnitType,
        BiFunction { performance: RxOptional<Performance>, salesUnit: ProfitNumberUnitType ->
            RxOptional(ProfitNumberFormatter.formatProfitNumber(salesUnit, performance.value?.ordinaryIncome))
        }
    ).toDisplayString()

    /** 利益率. */
    val highlightedOperatingMargin = this.highlightedPerformance.mapOptional { it?.operatingMargin }.toDisplayString()

    /** 純利益. */
    val highlightedNetIncome = this.highlightedPerformance.withLatestFrom(
        salesFigureUnitType,
        BiFunction { performance: RxOptional<Performance>, salesUnit: ProfitNumberUnitType ->
            RxOptional(ProfitNumberFormatter.formatProfitNumber(salesUnit, performance.value?.netIncome))
        }
    ).toDisplayString()

    /** ハイライトされたデータの利益率を通知する. */
    val highlightedMargin: BehaviorSubject<RxOptional<Float>> = createOptionalSubject()

    /** 利益推移グラフを表示するか返す. */
    val showProfitTransitionChart: Observable<Boolean>

    // **********************************************************************************************************
    // Constructor
    // **********************************************************************************************************

    init {
        // Xaxisラベル表示.
        val xAxisLabels = this.performancesSubject.map { result -> result.map { it.settlementMonth ?: this.applicationContext.getString(R.string.common_empty) } }

        // A null settlementMonth is replaced with the common_empty string rather than dropped, so
        // label i always lines up with the bar at x = i.
        this.xAxisLabels = xAxisLabels

        // 売上高単位取得
        this.salesFigureUnit = this.salesFigureUnitType.map {
            // Maps the unit type chosen by salesFigureUnitType to its localized unit label.
            when(it) {
                ProfitNumberUnitType.ONE_BILLION -> {
                    this.applicationContext.getString(R.string.stock_detail_sales_unit_billion)
                }
                ProfitNumberUnitType.ONE_MILLION -> {
                    this.applicationContext.getString(R.string.stock_detail_sales_unit_million)
                }
            }
        }

        // 予想のインデックス取得.
        val displayForecastIndex = this.xAxisLabels.map {
            // Emits the index of the first label containing the forecast string, or -1 when none
            // does; for example, if only the third label contains it, 2 is emitted.
            val label = this.applicationContext.getString(R.string.stock_detail_label_forecast)
            it.forEachIndexed { index, s ->
                if (s.contains(label)) {
                    // The labelled return leaves the map lambda, not just forEachIndexed, so the
                    // first match wins.
                    return@map index
                }
            }
            -1
        }

        this.forecastIndex = displayForecastIndex

        // 利益推移グラフのデータ.
        val combineData = this.performancesSubject.map { result ->
            // 業績データをCombinedChartのデータに変換する.
            val finalData = ChartData2()

            // This single object receives both the bar data and the margin line data, through the
            // two setData calls further down.
            val pieData = StyledPieData()

            val operatingIncomeEntries = arrayListOf<BarEntry>()
            val netIncomeEntries = arrayListOf<BarEntry>()
            val ordinaryIncomeEntries = arrayListOf<BarEntry>()
            var prefMarginEntries = arrayListOf<ChartEntry>()
            // Record i is plotted at x = i, and a null income is drawn as 0. The Performance is
            // attached as entry data so that highlightedPerformance can cast it back when an entry
            // is touched.
            result.forEachIndexed { index, performance ->
                operatingIncomeEntries.add(BarEntry(index.toFloat(), performance.operatingIncome?.toFloat() ?: 0f, performance))
                netIncomeEntries.add(BarEntry(index.toFloat(), performance.netIncome?.toFloat() ?: 0f, performance))
                ordinaryIncomeEntries.add(BarEntry(index.toFloat(), performance.ordinaryIncome?.toFloat() ?: 0f, performance))
                // A null or non-numeric margin string yields null here, which ends the current
                // margin line segment.
                val perfMargin = result[index].operatingMargin?.toFloatOrNull()
                if (perfMargin != null){

                    prefMarginEntries.add(ChartEntry(index.toFloat(), perfMargin, performance))
                } else if (prefMarginEntries.size > 0) {
                    // 利益率が途切れたところで線を分割する.
                    val dataSet = this.createMarginDataSet(prefMarginEntries)
                    // Flushes the segment collected so far as its own line set. With margins [5,
                    // null, 3, 4], the first segment holds only x = 0 and is flushed at x = 1, and
                    // the second holds x = 2 and 3.
                    finalData.addDataSet(dataSet)
                    prefMarginEntries = arrayListOf()
                }

                // On the last record, the open segment is flushed only if its margin parsed. If it
                // did not, the branch above has already flushed the segment in this same
                // iteration.
                if (index == result.size - 1) {
                    val lastMargin = result[index].operatingMargin?.toFloatOrNull()
                    if (lastMargin != null) {
                        val dataSet = this.createMarginDataSet(prefMarginEntries)
                        finalData.addDataSet(dataSet)
                    }
                }

            }

            // The three income bar sets go on the left axis, each with a single colour given as a
            // theme attribute id.
            val operatingIncomeDataSet = this.createBarDataSet(operatingIncomeEntries, R.attr.lg_color_chart_profit_transition_operating_income)
            val ordinaryIncomeDataSet = this.createBarDataSet(ordinaryIncomeEntries, R.attr.lg_color_chart_profit_transition_ordinary_income)
            val netIncomeDataSet = this.createBarDataSet(netIncomeEntries, R.attr.lg_color_chart_profit_transition_net_income)

            // The bar data is set first and the margin line data second.
            pieData.setData(StyledChartData(listOf(operatingIncomeDataSet, ordinaryIncomeDataSet, netIncomeDataSet)))
            pieData.setData(finalData)

            // These flags are true only when every record's three incomes are all positive, all
            // negative or all zero, with null counting as 0. On an empty list all three flags are
            // true, because all() on an empty collection is true.
            val barAllPlusSign = BarChartSign(
              result.all { (it.operatingIncome ?: 0L) > 0L } && result.all { (it.netIncome ?: 0L) > 0L } && result.all { (it.ordinaryIncome ?: 0L) > 0L },
              result.all { (it.operatingIncome ?: 0L) < 0L } && result.all { (it.netIncome ?: 0L) < 0L } && result.all { (it.ordinaryIncome ?: 0L) < 0L },
              result.all { (it.operatingIncome ?: 0L) == 0L } && result.all { (it.netIncome ?: 0L) == 0L } && result.all { (it.ordinaryIncome ?: 0L) == 0L }
            )

            // Null or unparseable margins count as 0 for the sign checks.
            val list = result.map { it.operatingMargin?.toFloatOrNull() ?: 0f }
            // The last argument is the longest text length of an absolute margin; for example,
            // 12.5f gives "12.5", so 4. It is 0 for an empty list.
            val lineAllSign = LineChartSign(
              list.all { margin -> margin > 0f },
              list.all { margin -> margin < 0f },
              list.all { margin -> margin == 0f },
              list.maxOfOrNull { abs(it).toString().length } ?: 0
            )

            // The bar entry count equals the record count, and prefMarginEntries still holds only
            // the last segment, which can never be longer. So this max is the record count.
            return@map CombinedDataWithSetting(pieData, max(operatingIncomeEntries.size, prefMarginEntries.size), barAllPlusSign, lineAllSign)
        }

        this.combinedChartData = combineData
        // The chart is shown only when at least one record has at least one of the three incomes
        // set.
        this.showProfitTransitionChart = this.performancesSubject.map { result -> result.isNotEmpty() && result.any {
            it.netIncome != null || it.operatingIncome != null || it.ordinaryIncome != null
        } }

        // Emits false after a null entry is pushed, which is how a highlight is cleared.
        this.isHighlighted = this.highlightedEntry.map { it.value != null }

        // The right axis is enabled when at least one record's margin parses as a number.
        this.enableRightAxis = this.performancesSubject.map { result -> !result.all { it.operatingMargin?.toFloatOrNull() == null } }
    }

    /**
     * Builds one margin line segment bound to the right axis, so margins get their own scale apart
     * from the income bars. Point values are not drawn.
     */
    private fun createMarginDataSet(entries: List<ChartEntry>): LineDataSet {
        val lineDataSet = StyledLineDataSet(entries, this.applicationContext.getString(R.string.common_empty))
        lineDataSet.axisDependency = YAxis.AxisDependency.RIGHT
        lineDataSet.valueColors = listOf(R.attr.lg_color_chart_profit_transition_operating_margin)
        lineDataSet.lineWidth = 1.5f
        lineDataSet.setDrawValues(false)
        lineDataSet.circleColors = listOf(R.attr.lg_color_chart_profit_transition_operating_margin)
        // The background attribute is used as the fill colour, and circleHoleRadius is set below
        // circleRadius, which leaves a ring-shaped marker on each point.
        lineDataSet.fillColor = R.attr.lg_color_background
        lineDataSet.circleRadius = 4.5f
        lineDataSet.circleHoleRadius = 2.0f


        return lineDataSet
    }
    // **********************************************************************************************************
    // Implementation
    // **********************************************************************************************************


    private fun createBarDataSet(entry: List<BarEntry>, color: Int): StyledBarDataSet {
        // Builds an income bar set bound to the left axis, drawn in the given single colour
        // without value labels. It uses the same empty label as the line sets.
        val result = StyledBarDataSet(entry, this.applicationContext.getString(R.string.common_empty))
        result.axisDependency = YAxis.AxisDependency.LEFT
        result.setDrawValues(false)
        result.colors = listOf(color)

        return result
    }

}
