package jp.ne.alravel.sasanqua.view.extensions

import android.content.Context
import android.graphics.Paint
import chart.axis.DecimalValueFormatter
import chart.axis.YAxisRangeRenderer
import com.github.mikephil.charting.charts.c_2
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import jp.co.nomura.nomuraapp.R
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary.DomesticStockDetailSummaryViewModel
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary.ForeignStockDetailSummaryChartViewModel
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.IndexDetailViewModel
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart.IndexDetailXAxisFormatter
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart.IndexDetailXAxisRenderer
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart.IndexDetailYAxisFormatter
import simplex.laguna.ui.extensions.getColorFromTheme
import summarychart.SummaryXAxisFormatter
import summarychart.SummaryXAxisRenderer

/**
 * Fixed, non-interactive style: dragging, tap highlight, double-tap zoom, pinch zoom and scaling
 * are all off, and the legend and description are hidden.
 */
fun c_2.applyBaseStyle() {
    xAxis.apply {
        position = XAxis.XAxisPosition.BOTTOM
        L(false)
        M(false)
        textColor = context.getColorFromTheme(R.attr.lg_color_text)
        N(true)
        i(16f)
    }
    // Adds to the current offset rather than setting it, so every extra call on the same chart
    // grows the bottom margin by another 48.
    extraBottomOffset += 48f
    axisRight.isEnabled = false
    axisLeft.apply {
        isEnabled = true
        N(false)
        L(false)
        M(false)
    }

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
 * The x formatter and the x renderer both read vm.indexDetailChartViewModel, so label text and
 * label placement come from the same model.
 */
fun c_2.applyIndexDetailStyle(context: Context, vm: IndexDetailViewModel) {
    val textSize = vm.indexDetailChartViewModel.labelTextSize

    xAxis.apply {
        position = XAxis.XAxisPosition.BOTTOM
        L(false)
        M(false)
        N(true)
        I(context.getColorFromTheme(R.attr.lg_color_dark_gray))
        textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
        V(IndexDetailXAxisFormatter(context, vm.indexDetailChartViewModel))
        i(textSize)
    }
    // The x renderer is given the left-axis transformer; the right axis is disabled, so the left
    // axis is the only value mapping.
    setXAxisRenderer(IndexDetailXAxisRenderer(
            vm.indexDetailChartViewModel,
            vm.marketIndexInfoViewModel.getMarketIndexInfo().getIndexProductType(),
            vm.marketIndexInfoViewModel.getMarketIndexInfo().getType(),
            viewPortHandler,
            xAxis,
            getTransformer(axisLeft.axisDependency)))
    // Like the base style, this accumulates: two calls leave the bottom offset 32 higher than
    // before.
    extraBottomOffset += 16
    axisRight.isEnabled = false
    axisLeft.apply {
        L(false)
        // With force true the library draws exactly three evenly spaced labels, whatever the data
        // range.
        setLabelCount(3, true)
        V(IndexDetailYAxisFormatter(context, vm, vm.marketIndexInfoViewModel.getMarketIndexInfo(), vm.displayDigit2))
        I(context.getColorFromTheme(R.attr.lg_color_dark_gray))
        textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
        i(12f)
    }

    setNoDataText("")

    with(legend) {
        isEnabled = false
    }

    // Dragging and scaling are on but pinch zoom is off, so each axis scales on its own. Auto
    // min/max refits the y range to the entries currently visible.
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

    // Gives rounded ends to the paint obtained from the renderer.
    renderer.f().let {
        it.strokeCap = Paint.Cap.ROUND
    }
}

fun c_2.applyDomesticSummaryStyle(context: Context, vm: DomesticStockDetailSummaryViewModel) {
    val textSize = vm.chartViewModel.labelTextSize

    xAxis.apply {
        position = XAxis.XAxisPosition.BOTTOM
        L(false)
        M(false)
        N(true)
        I(context.getColorFromTheme(R.attr.lg_color_dark_gray))
        textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
        V(SummaryXAxisFormatter(context, vm.chartViewModel))
        i(textSize)
    }
    setXAxisRenderer(SummaryXAxisRenderer(
            vm.chartViewModel,
            viewPortHandler,
            xAxis,
            getTransformer(axisLeft.axisDependency)))
    extraBottomOffset += 16
    axisRight.isEnabled = false
    axisLeft.apply {
        L(false)
        setLabelCount(3, true)
    }
    // Replaces the chart's default left-axis renderer with YAxisRangeRenderer for this axis.
    rendererLeftYAxis = YAxisRangeRenderer(viewPortHandler, axisLeft, getTransformer(YAxis.AxisDependency.LEFT))
    axisLeft.apply {
        // Y labels use DecimalValueFormatter(0).
        V(DecimalValueFormatter(0))
        I(context.getColorFromTheme(R.attr.lg_color_dark_gray))
        textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
        i(textSize)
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

    renderer.f().let {
        it.strokeCap = Paint.Cap.ROUND
    }
}

fun c_2.applyForeignSummaryStyle(context: Context, vm: ForeignStockDetailSummaryChartViewModel) {
    val textSize = vm.getTextSize()

    xAxis.apply {
        position = XAxis.XAxisPosition.BOTTOM
        L(false)
        M(false)
        N(true)
        I(context.getColorFromTheme(R.attr.lg_color_dark_gray))
        textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
        V(SummaryXAxisFormatter(context, vm))
        i(textSize)
    }
    setXAxisRenderer(SummaryXAxisRenderer(
            vm,
            viewPortHandler,
            xAxis,
            getTransformer(axisLeft.axisDependency)))
    extraBottomOffset += 16
    axisRight.isEnabled = false
    axisLeft.apply {
        L(false)
        setLabelCount(3, true)
    }
    rendererLeftYAxis = YAxisRangeRenderer(viewPortHandler, axisLeft, getTransformer(YAxis.AxisDependency.LEFT))
    axisLeft.apply {
        V(DecimalValueFormatter(0))
        I(context.getColorFromTheme(R.attr.lg_color_dark_gray))
        textColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
        i(textSize)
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

    renderer.f().let {
        it.strokeCap = Paint.Cap.ROUND
    }
}
