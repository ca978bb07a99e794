/*
 * Styles a CandleStickChart through four extension functions: one static base style and three
 * interactive styles for the index detail, domestic stock summary and foreign stock summary
 * screens. The interactive styles install X-axis formatters and renderers that read from a screen
 * view model. They also set Y label counts and colors from theme attributes. Every style disables
 * the right axis, legend, description and tap highlighting and sets an empty no-data text. The
 * base style locks every gesture, while the other three allow dragging with deceleration and
 * scaling.
 */
package jp.ne.alravel.sasanqua.view.extensions

import android.content.Context
import android.graphics.Paint
import chart.axis.DecimalValueFormatter
import com.github.mikephil.charting.renderer.YAxisRenderer as YAxisRangeRenderer
import com.github.mikephil.charting.charts.CandleStickChart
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
import app.stockchart.DateAxisFormatter as SummaryXAxisFormatter
import app.stockchart.TradingXAxisRenderer as SummaryXAxisRenderer

/**
 * The left axis stays enabled but draws no labels, line or grid, so the only text the chart shows
 * is the X labels.
 */
fun CandleStickChart.applyBaseStyle() {
    xAxis.apply {
        position = XAxis.XAxisPosition.BOTTOM
        setDrawAxisLine(false)
        setDrawGridLines(false)
        textColor = context.getColorFromTheme(R.attr.lg_color_text)
        setDrawLabels(true)
        textSize = 16f
    }
    // The offset is added to whatever is already set rather than assigned, so each repeated call
    // adds another 48 below the plot.
    extraBottomOffset += 48f
    axisRight.isEnabled = false
    axisLeft.apply {
        isEnabled = true
        setDrawLabels(false)
        setDrawAxisLine(false)
        setDrawGridLines(false)
    }

    // An empty string keeps the library's default no-data message from appearing while the chart
    // has no entries.
    setNoDataText("")

    with(legend) {
        isEnabled = false
    }

    isDragEnabled = false
    isHighlightPerTapEnabled = false
    isDoubleTapToZoomEnabled = false
    setPinchZoom(false)
    setScaleEnabled(false)

    description = Description().also {
        it.isEnabled = false
    }
}

/**
 * Reads vm.marketIndexInfoViewModel.index for the renderer's product type and index type, and for
 * the Y formatter's digit count.
 */
fun CandleStickChart.applyIndexDetailStyle(context: Context, vm: IndexDetailViewModel) {
    val textSize = INDEX_DETAIL_CHART_LABEL_TEXT_SIZE

    xAxis.apply {
        position = XAxis.XAxisPosition.BOTTOM
        setDrawAxisLine(false)
        setDrawGridLines(false)
        setDrawLabels(true)
        axisLineColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
        textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
        // The formatter and the renderer set below both take vm.indexDetailChartViewModel, so
        // label text and label placement come from the same view model.
        valueFormatter = (IndexDetailXAxisFormatter(context, vm.indexDetailChartViewModel))
        setTextSize(textSize)
    }
    // X positions are mapped to pixels with the left axis's transformer, and the left axis is the
    // only Y axis left enabled.
    setXAxisRenderer(IndexDetailXAxisRenderer(
            vm.indexDetailChartViewModel,
            vm.marketIndexInfoViewModel.index.indexProductType,
            vm.marketIndexInfoViewModel.index.type,
            viewPortHandler,
            xAxis,
            getTransformer(axisLeft.axisDependency)))
    // Adds 16 to the current bottom offset, far less than the 48 that the base style adds.
    extraBottomOffset += 16
    axisRight.isEnabled = false
    axisLeft.apply {
        setDrawAxisLine(false)
        // Passing true forces exactly three labels, spread evenly from the axis minimum to its
        // maximum.
        setLabelCount(3, true)
        // When the index has a null displayDigit, 2 is passed instead.
        valueFormatter = (IndexDetailYAxisFormatter(context, vm, vm.marketIndexInfoViewModel.index, vm.marketIndexInfoViewModel.index.displayDigit ?: 2))
        axisLineColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
        textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
        setTextSize(12f)
    }

    setNoDataText("")

    with(legend) {
        isEnabled = false
    }

    isDragEnabled = true
    setDragDecelerationEnabled(true)
    // With auto scaling on, the Y range is refit to the visible candles after dragging or scaling.
    isAutoScaleMinMaxEnabled = true
    isHighlightPerTapEnabled = false
    isHighlightPerDragEnabled = false
    isDoubleTapToZoomEnabled = false
    setPinchZoom(false)
    setScaleEnabled(true)

    description = Description().also {
        it.isEnabled = false
    }

    // Gives round caps to the strokes drawn with the data renderer's paint.
    renderer.paintRender.let {
        it.strokeCap = Paint.Cap.ROUND
    }
}

/**
 * Label size for both axes comes from vm.chartViewModel.labelTextSize, and the X formatter and
 * renderer read that same chart view model.
 */
fun CandleStickChart.applyDomesticSummaryStyle(context: Context, vm: DomesticStockDetailSummaryViewModel) {
    val textSize = vm.chartViewModel.labelTextSize

    xAxis.apply {
        position = XAxis.XAxisPosition.BOTTOM
        setDrawAxisLine(false)
        setDrawGridLines(false)
        setDrawLabels(true)
        axisLineColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
        textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
        valueFormatter = (SummaryXAxisFormatter(context, vm.chartViewModel))
        setTextSize(textSize)
    }
    setXAxisRenderer(SummaryXAxisRenderer(
            vm.chartViewModel,
            viewPortHandler,
            xAxis,
            getTransformer(axisLeft.axisDependency)))
    extraBottomOffset += 16
    axisRight.isEnabled = false
    axisLeft.apply {
        setDrawAxisLine(false)
        setLabelCount(3, true)
    }
    // Replaces the chart's left-axis renderer with the library YAxisRenderer, built on this
    // chart's view port, left axis and left transformer.
    rendererLeftYAxis = YAxisRangeRenderer(viewPortHandler, axisLeft, getTransformer(YAxis.AxisDependency.LEFT))
    axisLeft.apply {
        valueFormatter = (DecimalValueFormatter(0))
        axisLineColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
        textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
        setTextSize(textSize)
    }

    setNoDataText("")

    with(legend) {
        isEnabled = false
    }

    isDragEnabled = true
    setDragDecelerationEnabled(true)
    isAutoScaleMinMaxEnabled = true
    isHighlightPerTapEnabled = false
    isHighlightPerDragEnabled = false
    isDoubleTapToZoomEnabled = false
    setPinchZoom(false)
    setScaleEnabled(true)

    description = Description().also {
        it.isEnabled = false
    }

    renderer.paintRender.let {
        it.strokeCap = Paint.Cap.ROUND
    }
}

/**
 * Here vm is itself the chart view model and is passed straight to the formatter and renderer,
 * whereas the domestic style passes vm.chartViewModel.
 */
fun CandleStickChart.applyForeignSummaryStyle(context: Context, vm: ForeignStockDetailSummaryChartViewModel) {
    val textSize = vm.textSize

    xAxis.apply {
        position = XAxis.XAxisPosition.BOTTOM
        setDrawAxisLine(false)
        setDrawGridLines(false)
        setDrawLabels(true)
        axisLineColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
        textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
        valueFormatter = (SummaryXAxisFormatter(context, vm))
        setTextSize(textSize)
    }
    setXAxisRenderer(SummaryXAxisRenderer(
            vm,
            viewPortHandler,
            xAxis,
            getTransformer(axisLeft.axisDependency)))
    extraBottomOffset += 16
    axisRight.isEnabled = false
    axisLeft.apply {
        setDrawAxisLine(false)
        setLabelCount(3, true)
    }
    // Builds the left-axis renderer the same way as the domestic style, using the left
    // transformer.
    rendererLeftYAxis = YAxisRangeRenderer(viewPortHandler, axisLeft, getTransformer(YAxis.AxisDependency.LEFT))
    axisLeft.apply {
        valueFormatter = (DecimalValueFormatter(0))
        axisLineColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
        textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
        setTextSize(textSize)
    }

    setNoDataText("")

    with(legend) {
        isEnabled = false
    }

    isDragEnabled = true
    setDragDecelerationEnabled(true)
    isAutoScaleMinMaxEnabled = true
    isHighlightPerTapEnabled = false
    isHighlightPerDragEnabled = false
    isDoubleTapToZoomEnabled = false
    setPinchZoom(false)
    setScaleEnabled(true)

    description = Description().also {
        it.isEnabled = false
    }

    renderer.paintRender.let {
        it.strokeCap = Paint.Cap.ROUND
    }
}

/** Text size (sp) of the index detail chart's axis labels. */
const val INDEX_DETAIL_CHART_LABEL_TEXT_SIZE = 10f
