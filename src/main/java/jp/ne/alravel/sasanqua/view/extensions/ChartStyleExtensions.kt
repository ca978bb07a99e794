/*
 * Configures MPAndroidChart line charts for several screens. applyBaseStyle sets the shared
 * behaviour: bottom x labels, no right axis, legend or description, dragging and auto-scaling on,
 * and tap highlighting and double-tap zoom off. Each other function calls it first, then overrides
 * axis colours, text sizes, formatters and renderers. The foreign and domestic variants use the
 * same date formatter and renderer types and differ only in where their inputs come from. The
 * index variant uses its own formatter and renderer pair and keeps the chart's existing left-axis
 * renderer.
 */
package jp.ne.alravel.sasanqua.view.extensions

import android.content.Context
import android.graphics.Paint
import chart.axis.DecimalValueFormatter
import com.github.mikephil.charting.renderer.YAxisRenderer as YAxisRangeRenderer
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary.DomesticStockDetailSummaryViewModel
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary.ForeignStockDetailSummaryChartViewModel
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.IndexDetailViewModel
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart.IndexDetailXAxisFormatter
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart.IndexDetailXAxisRenderer
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart.IndexDetailYAxisFormatter
import simplex.laguna.ui.extensions.getColorFromTheme
import app.stockchart.DateAxisFormatter as XAxisDateFormatter
import app.stockchart.TradingXAxisRenderer as XAxisDateRenderer

/**
 * base_styleを適用する
 */
fun LineChart.applyBaseStyle() {
    xAxis.position = XAxis.XAxisPosition.BOTTOM
    xAxis.setDrawAxisLine(false)
    xAxis.setDrawGridLines(false)
    xAxis.setDrawLabels(true)
    // This adds to the current offset rather than setting it, so every call to this function grows
    // the bottom padding by another 16.
    extraBottomOffset += 16f

    axisRight.isEnabled = false
    axisLeft.setDrawAxisLine(false)
    // Forcing the count places exactly three evenly spaced labels across the left axis range, for
    // example at the minimum, the middle and the maximum.
    axisLeft.setLabelCount(3, true)
    setNoDataText("")
    legend.isEnabled = false
    isDragEnabled = true
    isDragDecelerationEnabled = true
    // Rescales the y range to the entries currently visible as the user drags.
    isAutoScaleMinMaxEnabled = true
    isHighlightPerTapEnabled = false
    isHighlightPerDragEnabled = false
    isDoubleTapToZoomEnabled = false
    // With pinch zoom off, the x and y axes can still be scaled, but each one scales on its own.
    setPinchZoom(false)
    setScaleEnabled(true)

    // 説明ラベルは表示しない
    description = Description().apply { isEnabled = false }

    // Gives the data lines rounded ends through the data renderer's paint.
    renderer.paintRender.strokeCap = Paint.Cap.ROUND
}

/**
 * foreign_chart_styleを適用する
 */
fun LineChart.applyForeignStockChart(context: Context, vm: ForeignStockDetailSummaryChartViewModel) {
    val textSize = vm.textSize

    // This runs first so that the axis settings below override what the base style set.
    applyBaseStyle()

    xAxis.axisLineColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    xAxis.textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    xAxis.valueFormatter = (XAxisDateFormatter(context, vm))
    xAxis.textSize = textSize

    // The x renderer maps values with the left axis's transformer, the same one the data and y
    // labels use.
    setXAxisRenderer(XAxisDateRenderer(vm,
            viewPortHandler,
            xAxis,
            getTransformer(axisLeft.axisDependency)))

    // Replaces the left-axis renderer with the library's standard YAxisRenderer, which is aliased
    // here as YAxisRangeRenderer.
    rendererLeftYAxis = YAxisRangeRenderer(viewPortHandler,
            axisLeft,
            getTransformer(YAxis.AxisDependency.LEFT))

    axisLeft.valueFormatter = (DecimalValueFormatter(0))
    axisLeft.axisLineColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    axisLeft.textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    axisLeft.textSize = textSize
}

fun LineChart.applyIndexDetailChart(context: Context,
                              vm: IndexDetailViewModel) {
    // Unlike the other variants, this size comes from a constant, and the left axis below uses a
    // fixed 12 instead.
    val textSize = INDEX_DETAIL_CHART_LABEL_TEXT_SIZE

    applyBaseStyle()

    xAxis.axisLineColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    xAxis.textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    xAxis.valueFormatter = (IndexDetailXAxisFormatter(context, vm.indexDetailChartViewModel))
    xAxis.textSize = textSize

    setXAxisRenderer(IndexDetailXAxisRenderer(
            vm.indexDetailChartViewModel,
            vm.marketIndexInfoViewModel.index.indexProductType,
            vm.marketIndexInfoViewModel.index.type,
            viewPortHandler,
            xAxis,
            getTransformer(axisLeft.axisDependency)))

    // When displayDigit is null, the formatter receives 2.
    axisLeft.valueFormatter = (IndexDetailYAxisFormatter(
            context,
            vm,
            vm.marketIndexInfoViewModel.index,
            vm.marketIndexInfoViewModel.index.displayDigit ?: 2))
    // No left-axis renderer is replaced here, so the chart keeps the one it already had.
    axisLeft.axisLineColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    axisLeft.textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    axisLeft.textSize = 12f
}

/**
 * Mirrors applyForeignStockChart step for step, except that every input comes from
 * vm.chartViewModel rather than from vm itself.
 */
fun LineChart.applyDomesticStockChart(context: Context, vm: DomesticStockDetailSummaryViewModel) {
    val textSize = vm.chartViewModel.labelTextSize

    applyBaseStyle()

    xAxis.axisLineColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    xAxis.textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    xAxis.valueFormatter = (XAxisDateFormatter(context, vm.chartViewModel))
    xAxis.textSize = textSize

    setXAxisRenderer(XAxisDateRenderer(vm.chartViewModel,
            viewPortHandler,
            xAxis,
            getTransformer(axisLeft.axisDependency)))

    rendererLeftYAxis = YAxisRangeRenderer(viewPortHandler,
            axisLeft,
            getTransformer(YAxis.AxisDependency.LEFT))

    axisLeft.valueFormatter = (DecimalValueFormatter(0))
    axisLeft.axisLineColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    axisLeft.textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    axisLeft.textSize = textSize
}

/**
 * コンパクトなスタイルを適用する
 */
fun LineChart.applyCompactStyle() {
    // Colours come from the chart's own context, so unlike the other variants this needs no
    // Context argument.
    applyBaseStyle()
    xAxis.yOffset = 1f
    xAxis.axisLineColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    xAxis.textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    xAxis.textSize = 12f
    // With the range fixed to 0..5 and six forced labels, the labels fall on 0, 1, 2, 3, 4 and 5,
    // one per whole step.
    xAxis.setLabelCount(6, true)
    xAxis.axisMaximum = 5f
    xAxis.axisMinimum = 0f

    axisLeft.axisLineColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    axisLeft.textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
    axisLeft.textSize = 12f
}
