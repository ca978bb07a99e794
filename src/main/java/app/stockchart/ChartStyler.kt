/*
 * Applies one fixed look and touch setup to a BarChart. It puts labels along the bottom only and
 * gives the left axis a fixed width starting at zero. It shows no right axis, legend or
 * description, and allows dragging and scaling without tap or drag highlighting.
 */
package app.stockchart

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import jp.ne.alravel.sasanqua.R
import com.github.mikephil.charting.components.Description
import simplex.laguna.ui.extensions.getColorFromTheme
import org.jetbrains.anko.DimensionUtils

fun BarChart.styleChart() {
    xAxis.position = XAxis.XAxisPosition.BOTTOM
    xAxis.setDrawAxisLine(false)
    xAxis.setDrawGridLines(false)
    xAxis.axisLineColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    xAxis.textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)

    xAxis.setDrawLabels(true)
    // Divides the resource dimension by display density, so a value of 27 at density 3 gives the
    // axis 9, which it treats as dp.
    xAxis.textSize = (DimensionUtils.getDimension(context, R.dimen.lg_font_size_9) / context.resources.displayMetrics.density)
    // Adds to the current offset, so calling this twice gives 32 extra.
    extraBottomOffset += 16
    axisLeft.minWidth = 65f
    axisLeft.maxWidth = 65f

    axisRight.isEnabled = false

    axisLeft.setDrawAxisLine(false)
    axisLeft.textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    axisLeft.setLabelCount(1, false)
    axisLeft.axisMinimum = 0f
    axisLeft.textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    axisLeft.textSize = 9f

    setNoDataText("")
    legend.isEnabled = false
    isDragEnabled = true
    isDragDecelerationEnabled = true
    isAutoScaleMinMaxEnabled = true
    isHighlightPerTapEnabled = false
    isHighlightPerDragEnabled = false
    isDoubleTapToZoomEnabled = false
    setPinchZoom(false)
    setScaleEnabled(true)

    val dataDescription = Description()
    dataDescription.isEnabled = false
    setDescription(dataDescription)
}
