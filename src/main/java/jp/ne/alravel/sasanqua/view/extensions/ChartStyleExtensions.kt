package jp.ne.alravel.sasanqua.view.extensions

import android.content.Context
import android.graphics.Paint
import chart.axis.DecimalValueFormatter
import chart.axis.YAxisRangeRenderer
import com.github.mikephil.charting.charts.f_2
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
import stockchart.XAxisDateFormatter
import stockchart.XAxisDateRenderer

/**
 * base_styleを適用する
 */
fun f_2.applyBaseStyle() {
    // All apply* functions start from this base, so the settings made here are the defaults that
    // their later calls override.
    xAxis.position = XAxis.XAxisPosition.BOTTOM
    xAxis.L(false)
    xAxis.M(false)
    xAxis.N(true)
    // This adds to the current offset instead of setting it. Each call of applyBaseStyle,
    // including the one inside every apply* function, grows the bottom offset by another 16, so
    // two calls leave 32 more than before.
    extraBottomOffset += 16f

    axisRight.g(false)
    axisLeft.L(false)
    axisLeft.S(3, true)
    setNoDataText("")
    legend.g(false)
    isDragEnabled = true
    isDragDecelerationEnabled = true
    isAutoScaleMinMaxEnabled = true
    isHighlightPerTapEnabled = false
    isHighlightPerDragEnabled = false
    isDoubleTapToZoomEnabled = false
    setPinchZoom(false)
    setScaleEnabled(true)

    // 説明ラベルは表示しない
    description = Description().apply { g(false) }

    renderer.f().strokeCap = Paint.Cap.ROUND
}

/**
 * foreign_chart_styleを適用する
 */
fun f_2.applyForeignStockChart(context: Context, vm: ForeignStockDetailSummaryChartViewModel) {
    val textSize = vm.textSize

    // The base style is applied first so the axis colors, formatters and renderers set below
    // replace whatever it set.
    applyBaseStyle()

    xAxis.I(context.getColorFromTheme(R.attr.lg_color_dark_gray))
    xAxis.h(context.getColorFromTheme(R.attr.lg_color_dark_gray))
    xAxis.V(XAxisDateFormatter(context, vm))
    xAxis.i(textSize)

    setXAxisRenderer(XAxisDateRenderer(vm,
            viewPortHandler,
            xAxis,
            getTransformer(axisLeft.W())))

    // The left axis renderer is replaced here and in the domestic chart, but not in the index
    // chart, which keeps the chart's own.
    rendererLeftYAxis = YAxisRangeRenderer(viewPortHandler,
            axisLeft,
            getTransformer(YAxis.AxisDependency.LEFT))

    axisLeft.V(DecimalValueFormatter(0))
    axisLeft.I(context.getColorFromTheme(R.attr.lg_color_dark_gray))
    axisLeft.h(context.getColorFromTheme(R.attr.lg_color_dark_gray))
    axisLeft.i(textSize)
}

fun f_2.applyIndexDetailChart(context: Context,
                              vm: IndexDetailViewModel) {
    val textSize = vm.indexDetailChartViewModel.textSize

    // As in the other chart styles, the base style runs before the index-specific settings so they
    // take precedence.
    applyBaseStyle()

    xAxis.I(context.getColorFromTheme(R.attr.lg_color_dark_gray))
    xAxis.h(context.getColorFromTheme(R.attr.lg_color_dark_gray))
    xAxis.V(IndexDetailXAxisFormatter(context, vm.indexDetailChartViewModel))
    xAxis.i(textSize)

    setXAxisRenderer(IndexDetailXAxisRenderer(
            vm.indexDetailChartViewModel,
            vm.marketIndexInfoViewModel.marketIndex.indexProductType,
            vm.marketIndexInfoViewModel.marketIndex.type,
            viewPortHandler,
            xAxis,
            getTransformer(axisLeft.W())))

    // The left axis formatter takes the whole view model and displayDigit2 as well as the market
    // index, unlike the stock charts, which use DecimalValueFormatter(0).
    axisLeft.V(IndexDetailYAxisFormatter(
            context,
            vm,
            vm.marketIndexInfoViewModel.marketIndex,
            vm.displayDigit2))
    axisLeft.I(context.getColorFromTheme(R.attr.lg_color_dark_gray))
    axisLeft.h(context.getColorFromTheme(R.attr.lg_color_dark_gray))
    axisLeft.i(12f)
}

fun f_2.applyDomesticStockChart(context: Context, vm: DomesticStockDetailSummaryViewModel) {
    val textSize = vm.chartViewModel.labelTextSize

    // The base style is applied first so the domestic settings that follow are the ones left in
    // effect.
    applyBaseStyle()

    xAxis.I(context.getColorFromTheme(R.attr.lg_color_dark_gray))
    xAxis.h(context.getColorFromTheme(R.attr.lg_color_dark_gray))
    xAxis.V(XAxisDateFormatter(context, vm.chartViewModel))
    xAxis.i(textSize)

    setXAxisRenderer(XAxisDateRenderer(vm.chartViewModel,
            viewPortHandler,
            xAxis,
            getTransformer(axisLeft.W())))

    rendererLeftYAxis = YAxisRangeRenderer(viewPortHandler,
            axisLeft,
            getTransformer(YAxis.AxisDependency.LEFT))

    axisLeft.V(DecimalValueFormatter(0))
    axisLeft.I(context.getColorFromTheme(R.attr.lg_color_dark_gray))
    axisLeft.h(context.getColorFromTheme(R.attr.lg_color_dark_gray))
    axisLeft.i(textSize)
}

/**
 * コンパクトなスタイルを適用する
 */
fun f_2.applyCompactStyle() {
    // No Context is passed in, so colors here are resolved against the chart's own context
    // property.
    applyBaseStyle()
    xAxis.j(1f)
    xAxis.I(context.getColorFromTheme(R.attr.lg_color_dark_gray))
    xAxis.h(context.getColorFromTheme(R.attr.lg_color_dark_gray))
    xAxis.i(12f)
    xAxis.S(6, true)
    xAxis.J(5f)
    xAxis.K(0f)

    axisLeft.I(context.getColorFromTheme(R.attr.lg_color_dark_gray))
    axisLeft.h(context.getColorFromTheme(R.attr.lg_color_dark_gray))
    axisLeft.i(12f)
}
