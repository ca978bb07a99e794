/*
 * Turns a list of monthly deposit details into bar-chart data covering a 12-month window.
 * getFirstBarMonth steps back 11 months from the first element's month to find where the window
 * starts. buildBarChartData keeps only the months on or after that start and lays them out oldest
 * to newest. When fewer than 12 months remain, the bars are shifted right by the shortfall.
 */
package jp.ne.alravel.sasanqua.view.screen.home.assettransition

import com.github.mikephil.charting.data.BarEntry as ChartBarEntry
import chartstyle.StyledBarDataSet
import chartstyle.StyledChartData
import com.github.mikephil.charting.components.YAxis
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.TransitionDepositDetail
import tuple.DateFormatter
import tuple.DecimalFormatter
import java.math.RoundingMode
import java.util.Calendar
import java.util.Date

/**
 * 先頭のデータのbaseMonthから11か月前の月を、bar-chartの最初のbarに対応する月として返す
 *
 * baseMonthが取得できない場合はnullを返す
 */
fun List<TransitionDepositDetail>.getFirstBarMonth(): Date? {
    // An empty list or an unparseable baseMonth yields null, which later produces an empty chart.
    val date = DateFormatter.parse(firstOrNull()?.baseMonth, "yyyyMM") ?: return null
    return Calendar.getInstance().apply {
        time = date
        // For example, a base month of 202312 gives 202301, so the window spans 12 months
        // including the base month. Calendar rolls the year over as needed.
        add(Calendar.MONTH, -11)
    }.time
}

/**
 * データをbar-chartのデータに変換する
 * totalValueは10^(-4)倍して「万円」単位にし、小数点以下を切り捨てる
 *
 * totalValueが取得できない場合は0として扱う。
 *
 * firstBarMonthより前の月のデータは除外され、12件に満たない場合は先頭を空けてbarを配置する
 *
 * @param firstBarMonth 最初のbarに対応する月
 */
fun List<TransitionDepositDetail>.buildBarChartData(firstBarMonth: Date?): StyledChartData {
    val chartData = StyledChartData()
    // With no start month, the chart data is returned without any data set.
    if (firstBarMonth == null) {
        return chartData
    }

    val bars = mutableListOf<ChartBarEntry>()
    // firstBarMonthより前の月のデータは除外する
    // The months come newest first (see getFirstBarMonth); the bars run from the oldest to the newest.
    val computedData = this.filter {
        // Entries whose baseMonth cannot be parsed are dropped as well.
        val date = DateFormatter.parse(it.baseMonth, "yyyyMM")
        (date != null) && date >= firstBarMonth
    }.reversed()
    // 先頭に空けるbarの数
    val dummySize = (12 - computedData.size).coerceAtLeast(0)
    computedData.forEachIndexed { index, it ->
        // totalValueを「万円」単位に変換する
        val value: Number = DecimalFormatter.parse(it.totalValue)?.movePointLeft(4)?.setScale(
            0,
            RoundingMode.DOWN
        ) ?: 0
        // The detail is attached as the entry data so that the highlight text in the view model
        // can read it back.
        bars.add(ChartBarEntry((index + dummySize).toFloat(), value.toFloat(), it))
    }

    val barDataSet = StyledBarDataSet(bars, "").apply {
        colors = listOf(R.attr.lg_color_primary)
        setAxisDependency(YAxis.AxisDependency.LEFT)
        setDrawValues(false)
    }
    chartData.apply {
        addDataSet(barDataSet)
        setBarWidth(0.5f)
    }
    return chartData
}
