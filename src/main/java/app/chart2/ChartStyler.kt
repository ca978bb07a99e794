package app.chart2

import com.github.mikephil.charting.charts.a_2
import com.github.mikephil.charting.components.XAxis
import jp.co.nomura.nomuraapp.R
import q0.c_2
import simplex.laguna.ui.extensions.getColorFromTheme
import ui.DimensionUtils

/**
 * Not idempotent: each call adds another 16 to extraBottomOffset.
 */
fun a_2.styleChart() {
    xAxis.Z(XAxis.XAxisPosition.BOTTOM)
    xAxis.L(false)
    xAxis.M(false)
    xAxis.I(context.getColorFromTheme(R.attr.lg_color_dark_gray))
    xAxis.h(context.getColorFromTheme(R.attr.lg_color_dark_gray))

    xAxis.N(true)
    // Divides the dimension by screen density, for example 27 at density 3 gives 9.
    xAxis.i(DimensionUtils.getDimension(context, R.dimen.lg_font_size_9) / context.resources.displayMetrics.density)
    extraBottomOffset += 16
    axisLeft.m0(65f)
    axisLeft.l0(65f)

    axisRight.g(false)

    axisLeft.L(false)
    axisLeft.h(context.getColorFromTheme(R.attr.lg_color_dark_gray))
    axisLeft.S(1, false)
    axisLeft.K(0f)
    axisLeft.h(context.getColorFromTheme(R.attr.lg_color_dark_gray))
    axisLeft.i(9f)

    setNoDataText("")
    legend.g(false)
    isDragEnabled = true
    isDragDecelerationEnabled = true
    // The visible value range follows the entries on screen while dragging.
    isAutoScaleMinMaxEnabled = true
    // Highlighting is off here. ChartTouchHandler turns drag highlighting on only after its own
    // highlight.
    isHighlightPerTapEnabled = false
    isHighlightPerDragEnabled = false
    isDoubleTapToZoomEnabled = false
    setPinchZoom(false)
    // Scaling stays on while double-tap and pinch zoom are off.
    setScaleEnabled(true)

    val dataDescription = c_2()
    dataDescription.g(false)
    setDescription(dataDescription)
}
