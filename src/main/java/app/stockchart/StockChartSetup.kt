package app.stockchart

import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis

/**
 * The base style of a stock chart's volume pane: dates along the bottom without grid or axis
 * lines, three labels on the left axis only, no description, horizontal drag with the y range
 * following the bars in view, and no highlighting by tap or drag until a long press turns it on.
 */
fun BarLineChartBase<*>.setupForStockVolume() {
    xAxis.position = XAxis.XAxisPosition.BOTTOM
    xAxis.setDrawGridLines(false)
    xAxis.setDrawAxisLine(false)
    axisRight.isEnabled = false
    axisLeft.setDrawGridLines(false)
    axisLeft.setLabelCount(3, true)
    setNoDataText("")
    description = Description().apply { isEnabled = false }
    isDragEnabled = true
    isAutoScaleMinMaxEnabled = true
    isHighlightPerTapEnabled = false
    isHighlightPerDragEnabled = false
    isDoubleTapToZoomEnabled = false
    setPinchZoom(false)
    setScaleEnabled(true)
}

/** Lays the chart's content out again for the data just set (axis labels, offsets, scale). */
fun BarLineChartBase<*>.setupGraphics() = calculateOffsets()
