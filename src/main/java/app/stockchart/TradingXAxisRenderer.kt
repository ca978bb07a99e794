/*
 * Replaces the library's x-axis tick choice with its own positions, written straight into the axis
 * entries and count. Intraday intervals keep only visible indices whose entry time is a listed
 * session time. Any other interval, including none, labels every 20th whole index in the visible
 * range, aligned to the axis maximum and listed from highest to lowest.
 */
package app.stockchart

import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.github.mikephil.charting.components.XAxis
import java.time.format.DateTimeFormatter
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary.DomesticStockDetailSummaryChartViewModel
import kotlin.math.ceil
import kotlin.math.floor
import app.mapping.enums.isIntraday
import com.github.mikephil.charting.renderer.XAxisRenderer

class TradingXAxisRenderer(
    private val chartVM: ChartViewModel,
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    trans: Transformer
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    override fun computeAxisValues(min: Float, max: Float) {
        val indices = when (chartVM.interval?.isIntraday) {
            // Keeps only in-range indices whose entry time, as ISO_LOCAL_TIME text, matches
            // sessionTimes exactly. Missing entries are dropped. A list shorter than currentOffset
            // is plotted shifted right by the difference, as DateAxisFormatter reads it.
            true -> {
                // With currentOffset 100 and 80 entries, the shift is 20, so position 25 reads
                // entry 5.
                val shift = 0.coerceAtLeast(chartVM.currentOffset - chartVM.historicalList.size)
                (ceil(min).toInt()..floor(max).toInt())
                    .filter { i ->
                        val d = chartVM.historicalList.getOrNull(i - shift)
                        val t = d?.time?.format(DateTimeFormatter.ISO_LOCAL_TIME)
                        t != null && t in DomesticStockDetailSummaryChartViewModel.sessionTimes
                    }
                    .map { it.toFloat() }
                    .toFloatArray()
            }
            else -> {
                val o = floor(this.mAxis.axisMaximum).toFloat()
                val n = 20
                // Picks remainder (o + 11) mod 20, which lands 9 below the maximum. With o = 99, f
                // is 10, so 90, 70, 50 and so on are labelled.
                val f = (o % n + 11) % n
                (floor(max).toInt() downTo ceil(min).toInt())
                    .map { it.toFloat() }
                    .filter { it % n == f }
                    .toFloatArray()
            }
        }

        this.mAxis.mEntries = indices
        this.mAxis.mEntryCount = indices.size
    }
}
