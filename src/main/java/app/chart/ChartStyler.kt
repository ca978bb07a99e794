package app.chart

import android.graphics.Color
import com.github.mikephil.charting.charts.a_2
import com.github.mikephil.charting.components.XAxis
import q0.c_2

fun a_2.applyStyle() {
    val axisColor = Color.rgb(118, 118, 118)
    xAxis.Z(XAxis.XAxisPosition.BOTTOM)
    xAxis.L(false)
    xAxis.M(false)
    xAxis.I(axisColor)
    xAxis.h(axisColor)
    xAxis.N(true)
    xAxis.i(12f)
    axisRight.g(false)
    axisLeft.L(false)
    axisLeft.I(axisColor)
    axisLeft.S(3, false)
    axisLeft.O(1f)
    axisLeft.h(axisColor)
    axisLeft.i(12f)
    // An empty no-data text leaves the chart blank rather than showing a message.
    setNoDataText("")
    legend.g(false)
    // Dragging, tap highlighting and every zoom gesture are off, so the chart stays fixed.
    setDragEnabled(false)
    setHighlightPerTapEnabled(false)
    setDoubleTapToZoomEnabled(false)
    setPinchZoom(false)
    setScaleEnabled(false)
    val description = c_2()
    description.g(false)
    setDescription(description)
}
