/*
 * Turns a list of performance records into chart-ready streams for a two-series bar chart of net
 * sales and operating income, plus x-axis labels, the forecast start index, the unit and the
 * highlight text. Callers push lists into performances; every list-based stream re-maps from the
 * latest list, starting with the empty default. The chart's selected entry is pushed into
 * highlightedEntry, and its data payload is cast back to Performance to produce the month, sales
 * and income strings. Those strings pick their unit from the current performances value, using the
 * same threshold as salesFigureUnitType, so the text matches the axis unit.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import android.annotation.SuppressLint
import android.content.Context
import com.github.mikephil.charting.components.YAxis
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.Performance
import kotlin.math.absoluteValue
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.optionalBehaviorSubject
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.unwrapOptional
import chartstyle.StyledBarDataSet
import chartstyle.StyledChartData
import io.reactivex.Observable

/**
 * 業績サマリ > 売上推移ビューモデル
 */
class DomesticStockSalesAmountTransitionChartViewModel(override val kodein: Kodein) : KodeinAware {
    /**
     * Resolved through Kodein and used only to look up string resources.
     */
    val applicationContext: Context by instance()

    /** 月次データのリスト */
    val performances: BehaviorSubject<List<Performance>> = BehaviorSubject.createDefault(listOf<Performance>())

    /**
     * 月次データからグラフ描画用の[BarDataWithSetting] を生成
     */
    val barChartData: Observable<BarDataWithSetting> =
        performances.map { perfs ->
            val netSalesEntries = arrayListOf<BarEntry>()
            // Both series share the list index as their x value, so bar i in each set belongs to
            // the same record.
            val operatingIncomeEntries = arrayListOf<BarEntry>()

            // Each entry carries its Performance as data so a highlighted bar can later be mapped
            // back to its record.
            perfs.forEachIndexed { index, performance ->
                netSalesEntries += BarEntry(index.toFloat(), performance.netSales?.toFloat() ?: 0f, performance)
                // A null value becomes a zero-height bar, but the record is still attached.
                operatingIncomeEntries += BarEntry(index.toFloat(), performance.operatingIncome?.toFloat() ?: 0f, performance)
            }

            // 全ての月で売上高・営業利益が 0 以上 / 0 以下かどうか
            val allMonthNonNegative = perfs.map { it.netSales ?: 0L }.all { it >= 0 } &&
                perfs.map { it.operatingIncome ?: 0L }.all { it >= 0 }
            // Null values count as 0, so they pass both checks. An empty list makes both flags
            // true, and an all-zero list does too.
            val allMonthNonPositive = perfs.map { it.netSales ?: 0L }.all { it <= 0 } &&
                perfs.map { it.operatingIncome ?: 0L }.all { it <= 0 }

            // Net sales is listed first in the chart data and operating income second.
            val netSalesDataSet = buildBarDataSet(
                entries = netSalesEntries,
                colorAttr = R.attr.lg_color_chart_sales_amount_transition_trading_volume,
            )
            val operatingIncomeDataSet = buildBarDataSet(
                entries = operatingIncomeEntries,
                colorAttr = R.attr.lg_color_chart_sales_amount_transition_operating_income,
            )
            // labelCount equals the record count, which is the same for both series, e.g. 5
            // records give 5 labels.
            return@map BarDataWithSetting(
                data = StyledChartData(listOf(netSalesDataSet, operatingIncomeDataSet)),
                labelCount = netSalesEntries.size,
                dataSign = DataSign(
                    isAllPlusSign = allMonthNonNegative,
                    isAllMinusSign = allMonthNonPositive,
                )
            )
        }

    /** 月次データからグラフ横軸のラベル用文字列の生成 */
    val xAxisLabels: Observable<List<String>> = performances.map { perfs ->
        perfs.map { it.settlementMonth ?: applicationContext.getString(R.string.common_empty) }
    }

    /** 業績推移グラフの予測データの開始位置 */
    val forecastIndex: Observable<Int> = xAxisLabels.map { labels ->
        labels.indexOfFirst { it.contains(applicationContext.getString(R.string.stock_detail_label_forecast)) }
    }

    /** ハイライト中のデータ */
    val highlightedEntry: BehaviorSubject<RxOptional<Entry>> = optionalBehaviorSubject<Entry>()
    /** ハイライト中のデータが存在する */
    val isHighlighted: Observable<Boolean> = highlightedEntry.map { it.value != null }

    /** ハイライト中の月次データ */
    private val highlightedPerformance = mapOptional(highlightedEntry) { it?.data as? Performance }
    /** ハイライト中の月度 */
    val highlightedSettlementMonth: Observable<String> = unwrapOptional(mapOptional(highlightedPerformance) { it?.settlementMonth })
    /** ハイライト中の売上高 */
    val highlightedNetSales: Observable<String> = unwrapOptional(mapOptional(highlightedPerformance) { ProfitNumberFormatter.formatProfitNumber(computeUnitType(), it?.netSales) })
    /** ハイライト中の営業利益 */
    val highlightedOperatingIncome: Observable<String> = unwrapOptional(mapOptional(highlightedPerformance) { ProfitNumberFormatter.formatProfitNumber(computeUnitType(), it?.operatingIncome) })

    /** グラフの桁 */
    val salesFigureUnitType: Observable<ProfitNumberUnitType> = performances.map { perfs ->
        return@map if (perfs.any { ((it.netSales ?: 0L).absoluteValue >= 10_000_000_000) || ((it.operatingIncome ?: 0L).absoluteValue >= 10_000_000_000) }) ProfitNumberUnitType.ONE_BILLION
        else ProfitNumberUnitType.ONE_MILLION
    }

    /** グラフの桁（文字列）*/
    var salesFigureUnit: Observable<String> = salesFigureUnitType.map {
        // The when covers both enum values, so every unit type maps to a string.
        when (it) {
            ProfitNumberUnitType.ONE_BILLION -> applicationContext.getString(R.string.stock_detail_sales_unit_billion)
            ProfitNumberUnitType.ONE_MILLION -> applicationContext.getString(R.string.stock_detail_sales_unit_million)
        }
    }
        /**
         * Only this class can replace the stream; callers can only subscribe.
         */
        private set

    /** グラフ上に表示する情報のState */
    val highlightedValue: BehaviorSubject<RxOptional<Float>> = optionalBehaviorSubject()

    /** 売上推移チャートを表示するかどうか */
    val showSalesAmountTransitionChart: Observable<Boolean> = performances.map { perfs ->
        perfs.any { it.netSales != null || it.operatingIncome != null }
    }

    /** グラフの棒データセットの生成 */
    private fun buildBarDataSet(
        entries: List<BarEntry>,
        colorAttr: Int,
    ): BarDataSet {
        // Both bar sets are built the same way and differ only in their entries and colour
        // attribute.
        return StyledBarDataSet(
            values = entries,
            label = applicationContext.getString(R.string.common_empty)
        ).apply {
            // Both series are plotted against the left Y axis.
            axisDependency = YAxis.AxisDependency.LEFT
            // Numbers are not drawn on the bars; values appear only through the highlight streams.
            setDrawValues(false)
            colors = listOf(colorAttr)
        }
    }

    /** グラフ上の単位を表示するための単位種別を取得 */
    @SuppressLint("CheckResult")
    private fun computeUnitType(): ProfitNumberUnitType {
        // performances starts with an empty list, so it holds a value when this is read at
        // highlight time. For example, an operating income of -12,000,000,000 gives ONE_BILLION,
        // while 9,999,999,999 gives ONE_MILLION.
        return if (performances.requireValue().any { ((it.netSales ?: 0L).absoluteValue >= 10_000_000_000) || ((it.operatingIncome ?: 0L).absoluteValue >= 10_000_000_000) }) ProfitNumberUnitType.ONE_BILLION
        else ProfitNumberUnitType.ONE_MILLION
    }
}
