/*
 * Gives a bar chart one fixed look and turns off its interaction. The axes are grey, only a bottom
 * x axis and a left y axis are shown, and there is no legend or description.
 */
package app.chart

import android.graphics.Color
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.Description

fun BarChart.applyStyle() {
    val axisColor = Color.rgb(118, 118, 118)
    xAxis.position = XAxis.XAxisPosition.BOTTOM
    xAxis.setDrawAxisLine(false)
    xAxis.setDrawGridLines(false)
    xAxis.axisLineColor = axisColor
    xAxis.textColor = axisColor
    xAxis.setDrawLabels(true)
    xAxis.textSize = 12f
    axisRight.isEnabled = false
    axisLeft.setDrawAxisLine(false)
    axisLeft.axisLineColor = axisColor
    // false lets the library pick about three left-axis labels rather than forcing exactly three.
    axisLeft.setLabelCount(3, false)
    // Keeps label steps at least 1, so small value ranges don't repeat labels.
    axisLeft.granularity = 1f
    axisLeft.textColor = axisColor
    axisLeft.textSize = 12f
    // An empty chart shows no placeholder message.
    setNoDataText("")
    legend.isEnabled = false
    setDragEnabled(false)
    setHighlightPerTapEnabled(false)
    setDoubleTapToZoomEnabled(false)
    setPinchZoom(false)
    setScaleEnabled(false)
    // The description is disabled through a new, disabled Description object.
    val description = Description()
    description.isEnabled = false
    setDescription(description)
}
